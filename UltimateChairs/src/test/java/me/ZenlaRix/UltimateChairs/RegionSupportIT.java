/*
 * Checks that setting each *_support key in the bundled config.yml to false leaves four protection
 * plugins unhooked, so players sit inside areas set to deny chairs. The WorldGuard flag is still
 * registered, as the log shows.
 */
package me.ZenlaRix.UltimateChairs;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import org.bukkit.craftbukkit.v1_19_R2.CraftServer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RegionSupportIT {

    @TempDir
    static Path dir;

    @Test
    void supportSettingsOffLeaveTheirHooksOffAndPlayersSitInProtectedAreas() throws Exception {
        String config;
        try (InputStream in = UltimateChairs.class.getResourceAsStream("/config.yml")) {
            // Turns each line of the form name_support: true into false and leaves the other keys
            // as bundled.
            config = new String(in.readAllBytes(), StandardCharsets.UTF_8).replaceAll("(?m)^(\\w+_support): true$", "$1: false");
        }
        CraftServer server = TestServer.startWith(dir, config, "WorldGuard", "GriefPrevention", "Residence", "PlotSquared");
        assertTrue(TestServer.log.contains("[UltimateChairs] Registered WorldGuard flag 'allow-chair-sitting'."));
        for (String plugin : new String[] {"WorldGuard v", "GriefPrevention v", "Residence v", "PlotSquared v"})
            assertFalse(TestServer.log.stream().anyMatch(line -> line.contains(plugin) && line.endsWith("hooked.")), plugin);
        for (String line : new String[] {"rg define wg world 10 0 0 12 100 40", "rg flag wg allow-chair-sitting deny",
                "claim Owner world 20 0 22 40", "res create res Owner world 30 0 0 32 100 40", "res set res chairs false",
                "plot claim Owner world 40 0 42 40"})
            server.runConsoleLine(line);
        // x 10 to 40 covers the four areas set up above, with a player per area.
        for (int x = 10; x <= 40; x += 10)
            assertNotNull(RegionIT.click(server, "Player" + x, x).getVehicle(), "at x " + x);
    }
}
