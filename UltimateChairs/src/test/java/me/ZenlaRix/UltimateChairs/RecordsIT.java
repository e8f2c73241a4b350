/*
 * Tests how userdata.json is read at startup. A record 30 days old is kept and honoured, one 31
 * days old is removed from the file, and an empty file, read by a separate server process, counts
 * as no records at all.
 */
package me.ZenlaRix.UltimateChairs;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import org.bukkit.craftbukkit.v1_19_R2.CraftServer;
import org.bukkit.craftbukkit.v1_19_R2.entity.CraftPlayer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RecordsIT {

    @TempDir
    static Path dir;

    @Test
    void recordsFromBeforeTheStartAreHonouredAndOldOnesRemoved() throws Exception {
        String rec = uuid("Rec"), old = uuid("Old");
        // One day is 86,400,000 ms, so the two records are 30 and 31 days old.
        long now = System.currentTimeMillis(), day = 86_400_000L;
        Path file = Files.createDirectories(dir.resolve("plugins/UltimateChairs")).resolve("userdata.json");
        // longs stored as strings, as the plugin writes them
        Files.writeString(file, "{\"players\":{\"" + rec + "\":{\"status\":false,\"update\":\"" + (now - 30 * day) + "\"},\""
                + old + "\":{\"status\":false,\"update\":\"" + (now - 31 * day) + "\"}}}");
        CraftServer server = TestServer.start(dir);

        String json = Files.readString(file);
        assertTrue(json.contains(rec));
        // 30 days is kept and 31 is removed, so the age limit falls between them.
        assertFalse(json.contains(old));
        CraftPlayer p = server.addPlayer("Rec");
        p.chat("/chair toggle");
        server.tick();
        // The stored status was false, so toggling turns chairs on.
        assertEquals(List.of("Chairs are now on for you."), p.getReceived());
    }

    // a server process of its own: an empty records file, as a crash may leave it, reads as no records
    @Test
    void emptyRecordsFileIsReadAsNoRecords() throws Exception {
        Path file = Files.createDirectories(dir.resolve("empty/plugins/UltimateChairs")).resolve("userdata.json");
        Files.writeString(file, "");
        // Drives the separate process through its input: join, a chat line, then stop.
        String out = TestServer.run(dir.resolve("empty"), "join Rec\nsay Rec /chair toggle\nstop\n");
        assertTrue(out.contains("[Rec] Chairs are now off for you."));
        // The toggle wrote a fresh record under the player's offline UUID.
        assertTrue(Files.readString(file).contains(uuid("Rec")));
    }

    private static String uuid(String name) {
        // A type 3 UUID of "OfflinePlayer:" plus the name, the id a Bukkit server gives
        // offline-mode players.
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)).toString();
    }
}
