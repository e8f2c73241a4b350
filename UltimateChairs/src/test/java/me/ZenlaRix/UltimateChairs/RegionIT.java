/*
 * Tests seat refusal inside areas guarded by five protection plugins, each set up at start to deny
 * chairs, along with each plugin's bypass node and the wildcard bypass. The click helper builds a
 * stair at the next z on each call, places the player beside it with any permissions, and
 * right-clicks; refused and sits then assert the result. RegionSupportIT reuses click on its own
 * server.
 */
package me.ZenlaRix.UltimateChairs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_19_R2.CraftServer;
import org.bukkit.craftbukkit.v1_19_R2.entity.CraftPlayer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each protected area lies at its own x (10, 20, ...), from z 0 to 40; every click takes a fresh stair at the next z. */
class RegionIT {

    @TempDir
    static Path dir;
    static CraftServer server;
    private static int z;

    @BeforeAll
    static void start() throws Exception {
        server = TestServer.start(dir, "WorldGuard", "GriefPrevention", "Residence", "PlotSquared", "Lands");
        // Each area denies chairs in its own way: a WorldGuard region flag, a GriefPrevention
        // claim, Residence and PlotSquared area flags, and a Lands visitor flag.
        for (String line : new String[] {"rg define wg world 10 0 0 12 100 40", "rg flag wg allow-chair-sitting deny",
                "claim GpOwner world 20 0 22 40", "res create res ResOwner world 30 0 0 32 100 40", "res set res chairs false",
                "plot claim PlotOwner world 40 0 42 40", "plot flag set PlotOwner chair false",
                "lands create land LandOwner world 50 0 52 40", "lands flag land visitor chairs false"})
            server.runConsoleLine(line);
    }

    /** A new player right-clicks a new stair at x, standing beside it; returns the player, seated or not. */
    static CraftPlayer click(CraftServer server, String name, int x, String... permissions) {
        CraftPlayer player = server.addPlayer(name);
        // Attachments are made under the plugin, set true.
        for (String permission : permissions) player.addAttachment(server.getPluginManager().getPlugin("UltimateChairs"), permission, true);
        Block block = server.getWorld("world").getBlockAt(x, 64, ++z);
        block.setType(Material.OAK_STAIRS);
        // Stands half a block east of the stair's east edge, close enough to click it.
        player.teleport(new Location(block.getWorld(), x + 1.5, 64, z + 0.5));
        // Clearing first leaves only the reply to this click.
        player.clearReceived();
        player.rightClick(block, null);
        server.tick();
        return player;
    }

    private static void refused(String name, int x, String message, String... permissions) {
        CraftPlayer player = click(server, name, x, permissions);
        assertNull(player.getVehicle(), name);
        assertTrue(player.getReceived().contains(message), name + " got " + player.getReceived());
    }

    private static void sits(String name, int x, String... permissions) {
        assertNotNull(click(server, name, x, permissions).getVehicle(), name);
    }

    @Test
    void worldGuardRegionWithTheFlagDeniedRefusesAndOutsideItOrInAnotherWorldPlayersSit() {
        // Checks the hook log line first, so a refusal below must come from that hook.
        assertTrue(TestServer.log.contains("[UltimateChairs] WorldGuard v7.0.7 hooked."));
        refused("WgVisitor", 10, "You can't use chairs in this region.");
        server.runConsoleLine("rg define nether world_nether 15 0 0 17 100 40");
        server.runConsoleLine("rg flag nether allow-chair-sitting deny");
        // The region denying chairs lies in world_nether, so a stair at x 15 in the overworld
        // still seats.
        sits("WgPasser", 15);
    }

    @Test
    void griefPreventionClaimRefusesStrangersButNotItsOwnerOrTrustedPlayers() {
        assertTrue(TestServer.log.contains("[UltimateChairs] GriefPrevention v16.18 hooked."));
        refused("GpStranger", 20, "You can't use chairs in this claim.");
        sits("GpOwner", 20);
        server.runConsoleLine("trust GpFriend GpOwner");
        // A player trusted by the claim owner sits like the owner.
        sits("GpFriend", 20);
    }

    @Test
    void residenceRefusesByItsAreaFlagOrByThePlayersOwnFlag() {
        assertTrue(TestServer.log.contains("[UltimateChairs] Residence v5.1.0.0 hooked."));
        // The area flag refuses even the residence's owner.
        refused("ResOwner", 30, "You can't use chairs in this residence.");
        server.runConsoleLine("res create open ResOwner world 35 0 0 37 100 40");
        server.runConsoleLine("res pset open ResBanned chairs false");
        // pset denies one named player in an otherwise open residence, while other guests sit.
        refused("ResBanned", 35, "You can't use chairs in this residence.");
        sits("ResGuest", 35);
    }

    @Test
    void plotWithTheChairFlagFalseRefusesAndAPlotWithoutItAllows() {
        assertTrue(TestServer.log.contains("[UltimateChairs] PlotSquared v6.10.9 hooked."));
        refused("PlotOwner", 40, "You can't use chairs in this plot.");
        server.runConsoleLine("plot claim Other world 45 0 47 40");
        // A second claimed plot without the flag allows sitting.
        sits("PlotGuest", 45);
    }

    @Test
    void landRefusesVisitorsButNotItsOwnerOrTrustedMembers() {
        assertTrue(TestServer.log.contains("[UltimateChairs] Lands v6.26.0 hooked."));
        refused("LandVisitor", 50, "You can't use chairs in this land.");
        sits("LandOwner", 50);
        server.runConsoleLine("lands trust land LandFriend");
        // Trusted members sit like the owner.
        sits("LandFriend", 50);
    }

    @Test
    void bypassPermissionsSkipTheirOwnCheckAndTheWildcardSkipsAll() {
        String[] plugins = {"worldguard", "griefprevention", "residence", "plotsquared", "lands"};
        for (int i = 0; i < plugins.length; i++) {
            // x 10 × (i + 1) gives each entry its area, e.g. i 4 gives x 50 for lands, so the
            // array must keep the areas' order.
            sits("Bypass" + i, 10 * (i + 1), "ultimatechairs.bypass." + plugins[i]);
            sits("Wildcard" + i, 10 * (i + 1), "ultimatechairs.bypass.*");
        }
        // The Lands bypass does not skip the WorldGuard check.
        refused("BypassOther", 10, "You can't use chairs in this region.", "ultimatechairs.bypass.lands");
    }
}
