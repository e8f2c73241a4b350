/*
 * Checks that a config.yml that does not parse as YAML (here an unclosed flow sequence) logs the
 * load failure and leaves the plugin disabled.
 */
package me.ZenlaRix.UltimateChairs;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;

import org.bukkit.craftbukkit.v1_19_R2.CraftServer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BrokenConfigIT {

    @TempDir
    static Path dir;

    @Test
    void configThatIsNotYamlDisablesThePlugin() throws Exception {
        CraftServer server = TestServer.startWith(dir, "config_version: 3.0\nprefix: [a\n");
        assertTrue(TestServer.log.contains("[UltimateChairs] Failed to load config.yml file!"));
        assertFalse(server.getPluginManager().getPlugin("UltimateChairs").isEnabled());
    }
}
