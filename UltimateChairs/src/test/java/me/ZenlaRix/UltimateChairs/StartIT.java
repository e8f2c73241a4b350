/*
 * Starts a server with the built plugin jar in plugins/ and checks that the plugin is enabled and
 * has written config.yml and messages.yml into its data folder. It then reloads from the console
 * and reads the reply as the last console line. Finally it waits for the failed update check to be
 * logged and checks that the plugin is still enabled a tick later.
 */
package me.ZenlaRix.UltimateChairs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.craftbukkit.v1_19_R2.CraftServer;
import org.bukkit.craftbukkit.v1_19_R2.command.CraftConsoleCommandSender;
import org.bukkit.plugin.Plugin;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartIT {

    @TempDir
    static Path dir;

    @Test
    void startsFromItsJarAndReloadsFromTheConsole() throws Exception {
        CraftServer server = TestServer.start(dir);
        Plugin plugin = server.getPluginManager().getPlugin("UltimateChairs");
        assertTrue(plugin.isEnabled());
        assertTrue(new File(plugin.getDataFolder(), "config.yml").isFile());
        assertTrue(new File(plugin.getDataFolder(), "messages.yml").isFile());

        server.runConsoleLine("chair reload");
        List<String> received = ((CraftConsoleCommandSender) server.getConsoleSender()).getReceived();
        // Only the last line is compared, so earlier console output from startup does not matter.
        assertEquals("Configuration reloaded.", received.get(received.size() - 1));

        // the update site can't be reached from here: that is logged and the server goes on
        assertTrue(TestServer.awaitLog("[UltimateChairs] Cannot look for updates"));
        // One more tick after the logged failure shows that the failed check did not disable the
        // plugin.
        server.tick();
        assertTrue(plugin.isEnabled());
    }
}
