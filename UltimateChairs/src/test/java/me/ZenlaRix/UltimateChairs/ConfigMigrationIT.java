/*
 * Checks that a config.yml with an older config_version is rewritten at startup in the current
 * layout. Known keys keep the user's values in their new places, new keys get defaults, unknown
 * keys are dropped, and the kept prefix is used in later messages.
 */
package me.ZenlaRix.UltimateChairs;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.craftbukkit.v1_19_R2.CraftServer;
import org.bukkit.craftbukkit.v1_19_R2.command.CraftConsoleCommandSender;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigMigrationIT {

    @TempDir
    static Path dir;

    @Test
    void outdatedConfigIsRewrittenKeepingTheUsersValues() throws Exception {
        Path config = Files.createDirectories(dir.resolve("plugins/UltimateChairs")).resolve("config.yml");
        // Version 2.9 is below the current 3.0, which triggers the rewrite; gone is a key the
        // current file lacks.
        Files.writeString(config, "config_version: 2.9\nprefix: '[Old] '\nin_combat_delay: 5\nsupported_blocks:\n- CARPET\ngone: 1\n");
        CraftServer server = TestServer.start(dir);

        String text = Files.readString(config);
        assertTrue(text.startsWith("config_version: 3.0\n"));
        assertTrue(text.contains("\nin_combat_delay: 5\n"));
        // The user's list keeps its place, just ahead of the next section's comment line.
        assertTrue(text.contains("\nsupported_blocks:\n- CARPET\n# Worlds"));
        // This key is absent from the old file, so it comes from the defaults.
        assertTrue(text.contains("\nmax_interaction_distance: 4.0\n"));
        assertFalse(text.contains("gone"));
        server.runConsoleLine("chair reload");
        List<String> received = ((CraftConsoleCommandSender) server.getConsoleSender()).getReceived();
        assertEquals(List.of("[Old] Configuration reloaded."), received);
    }
}
