package me.ZenlaRix.UltimateChairs;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.bukkit.craftbukkit.v1_19_R2.CraftServer;
import org.bukkit.craftbukkit.v1_19_R2.entity.CraftPlayer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UpdateIT {

    @TempDir
    static Path dir;
    static CraftServer server;

    @BeforeAll
    static void start() throws Exception {
        Path jar = TestServer.jar(UltimateChairs.class);
        Files.copy(jar, Files.createDirectories(dir.resolve("plugins")).resolve("UltimateChairs-2.9.jar"));
        server = TestServer.start(dir);
        for (int i = 0; i < 100 && TestServer.log.stream().noneMatch(l -> l.startsWith("[UltimateChairs] Cannot look for updates")); i++) Thread.sleep(100);
    }

    @Test
    void oldJarIsRemovedAndOnePluginLoaded() {
        assertEquals(1, dir.resolve("plugins").toFile().list((d, n) -> n.startsWith("UltimateChairs") && n.endsWith(".jar")).length);
        assertEquals(1, Arrays.stream(server.getPluginManager().getPlugins()).filter(p -> p.getName().equals("UltimateChairs")).count());
        assertTrue(server.getPluginManager().getPlugin("UltimateChairs").isEnabled());
    }

    @Test
    void unreachableSiteIsLoggedAndTheServerGoesOn() {
        assertTrue(TestServer.log.stream().anyMatch(l -> l.startsWith("[UltimateChairs] Cannot look for updates")));
        server.tick();
        assertTrue(UltimateChairs.instance.isEnabled());
    }

    @Test
    void noticeReachesNotifiedPlayers60TicksAfterJoining() {
        UltimateChairs.instance.hasUpdate = true;
        server.runConsoleLine("op Nia");
        CraftPlayer nia = server.addPlayer("Nia"), pia = server.addPlayer("Pia");
        server.tick(59);
        assertEquals(List.of(), nia.getReceived());
        server.tick();
        assertEquals(List.of("[UltimateChairs] There is a new update available!",
                "[UltimateChairs] https://www.spigotmc.org/resources/ultimatechairs.80434/"), nia.getReceived());
        assertEquals(List.of(), pia.getReceived());
    }
}
