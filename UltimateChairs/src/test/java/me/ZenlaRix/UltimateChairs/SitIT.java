/*
 * Tests seating on one shared server: the marker stand and its hint, stand position and yaw by
 * block, slab seats turning with the player while stair seats keep their yaw, /sit, chests kept
 * shut while used as seats, pistons moving seats, and delayed potion effects limited by
 * permission. The sit helper places each new player at yaw 30, so a stand's yaw shows whether the
 * block set it.
 */
package me.ZenlaRix.UltimateChairs;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.craftbukkit.v1_19_R2.CraftServer;
import org.bukkit.craftbukkit.v1_19_R2.CraftWorld;
import org.bukkit.craftbukkit.v1_19_R2.command.CraftConsoleCommandSender;
import org.bukkit.craftbukkit.v1_19_R2.entity.CraftPlayer;
import org.bukkit.entity.ArmorStand;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SitIT {

    @TempDir
    static Path dir;
    static CraftServer s;
    static CraftWorld w;
    static int n;

    @BeforeAll
    static void start() throws Exception {
        s = TestServer.start(dir);
        w = (CraftWorld) s.getWorld("world");
    }

    // a new player at yaw 30, two blocks west of (x, 64, z) where the block is set, right-clicks it
    static CraftPlayer sit(String block, int x, int z) {
        CraftPlayer p = s.addPlayer("P" + ++n);
        p.move(new Location(w, x - 1.5, 64, z + 0.5, 30, 0));
        s.runConsoleLine("setblock " + x + " 64 " + z + " " + block);
        p.rightClick(w.getBlockAt(x, 64, z), null);
        return p;
    }

    static void assertAt(ArmorStand a, double x, double y, double z, float yaw) {
        Location l = a.getLocation();
        // Compares all four values together within 1e-6, so a failure shows every coordinate.
        assertArrayEquals(new double[]{x, y, z, yaw}, new double[]{l.getX(), l.getY(), l.getZ(), l.getYaw()}, 1e-6);
    }

    @Test
    void rightClickSeatsOnAMarkerStandWithTheDismountHint() {
        CraftPlayer p = sit("oak_slab", 2, 0);
        ArmorStand a = (ArmorStand) p.getVehicle();
        assertTrue(a.isMarker() && !a.isVisible() && a.getScoreboardTags().contains("bWUuRGVtb1B1bHNlLlVsdGltYXRlQ2hhaXJzLkNoYWly"));
        assertEquals(List.of("Sneak to get up from the chair."), p.getReceived());
        // Three more ticks bring a second copy of the hint while the player stays seated.
        s.tick(3);
        assertEquals(List.of("Sneak to get up from the chair.", "Sneak to get up from the chair."), p.getReceived());
    }

    @Test
    void seatFacesAwayFromTheStairBackAndKeepsTheYawOnSlabsAndCarpets() {
        // A stair seat is shifted 0.15 from the block centre away from its raised back and faces
        // away from it; for the east stair at x 2 that is 2.5 − 0.15 = 2.35 with yaw 90. The
        // height is the seat surface less 0.25: 64.5 − 0.25 = 64.25.
        assertAt((ArmorStand) sit("oak_stairs[facing=east]", 2, 10).getVehicle(), 2.35, 64.25, 10.5, 90);
        assertAt((ArmorStand) sit("oak_stairs[facing=west]", 2, 12).getVehicle(), 2.65, 64.25, 12.5, -90);
        assertAt((ArmorStand) sit("oak_stairs[facing=north]", 2, 14).getVehicle(), 2.5, 64.25, 14.65, 0);
        assertAt((ArmorStand) sit("oak_stairs[facing=south]", 2, 16).getVehicle(), 2.5, 64.25, 16.35, 180);
        // Slab and carpet seats keep the player's yaw of 30; the carpet's height is 64.0625 − 0.25
        // = 63.8125.
        assertAt((ArmorStand) sit("stone_slab", 2, 18).getVehicle(), 2.5, 64.25, 18.5, 30);
        assertAt((ArmorStand) sit("white_carpet", 2, 20).getVehicle(), 2.5, 63.8125, 20.5, 30);
    }

    @Test
    void sitCommandSeatsOnTheBlockUnderfootKeepingXAndZ() {
        s.runConsoleLine("setblock 5 64 30 stone_slab");
        CraftPlayer p = s.addPlayer("Cmd");
        p.move(new Location(w, 5.3, 64.5, 30.8));
        p.chat("/sit");
        // /sit keeps the player's own x and z (5.3, 30.8) with the slab's seat height; the yaw is
        // 0 because the move set none.
        assertAt((ArmorStand) p.getVehicle(), 5.3, 64.25, 30.8, 0);

        CraftPlayer q = s.addPlayer("InAir");
        q.move(new Location(w, 8.5, 70, 30.5));
        q.chat("/sit");
        assertNull(q.getVehicle());
        // With no block to sit on underfoot, /sit is refused.
        assertEquals(List.of("You can't sit here."), q.getReceived());

        s.dispatchCommand(s.getConsoleSender(), "sit");
        List<String> console = ((CraftConsoleCommandSender) s.getConsoleSender()).getReceived();
        // The console cannot use sit.
        assertEquals("Only players can use this command.", console.get(console.size() - 1));
    }

    @Test
    void chestInUseAsSeatStaysShutForOthers() {
        CraftPlayer a = s.addPlayer("ChestSitter"), b = s.addPlayer("ChestOpener");
        // Sitting on a chest needs the use.chest node.
        a.addAttachment(UltimateChairs.instance, "ultimatechairs.use.chest", true);
        s.runConsoleLine("setblock 1 64 0 chest");
        Block chest = w.getBlockAt(1, 64, 0);
        a.rightClick(chest, null);
        assertNotNull(a.getVehicle());
        // Another player's click on the occupied chest is refused and opens nothing.
        assertFalse(b.rightClick(chest, null));
        assertNull(b.getOpenedBlock());
    }

    @Test
    void slabSeatTurnsWithThePlayerAndStairSeatKeepsItsYaw() {
        CraftPlayer slab = sit("oak_slab", 2, 40), stair = sit("oak_stairs[facing=east]", 2, 42);
        slab.setRotation(100, 0);
        stair.setRotation(100, 0);
        s.tick(2);
        // Two ticks turn the slab seat to the player's new yaw of 100, while the stair seat stays
        // at 90.
        assertEquals(100, slab.getVehicle().getLocation().getYaw());
        assertEquals(90, stair.getVehicle().getLocation().getYaw());
    }

    @Test
    void pistonCarriesTheSeatOutAndBack() {
        CraftPlayer p = sit("oak_slab", 4, 50);
        s.runConsoleLine("setblock 3 64 50 sticky_piston");
        assertTrue(w.pistonExtend(w.getBlockAt(3, 64, 50), BlockFace.EAST));
        // The piston pushes the slab one block east, and the stand moves from x 4.5 to 5.5 with
        // the same height and yaw.
        assertAt((ArmorStand) p.getVehicle(), 5.5, 64.25, 50.5, 30);
        // Retracting pulls the slab back, and the stand returns to x 4.5.
        assertTrue(w.pistonRetract(w.getBlockAt(3, 64, 50), BlockFace.EAST));
        assertAt((ArmorStand) p.getVehicle(), 4.5, 64.25, 50.5, 30);
    }

    @Test
    void effectsComeAfterTheirDelayForPlayersAllowedThem() throws Exception {
        // The second entry names no effect type, and only speed is applied.
        TestServer.set(s, "applied_potion_effects_list", "['speed:1:5:false:1', 'nosuch:2:5:false:1']");
        CraftPlayer p = sit("oak_slab", 2, 60), denied = sit("oak_slab", 2, 62);
        // Permission is denied after seating, but the player is still seated.
        denied.addAttachment(UltimateChairs.instance, "ultimatechairs.effects", false);
        assertNotNull(denied.getVehicle());
        s.tick(21);
        // 21 ticks without real time passing do not apply the effect.
        assertTrue(p.getActivePotionEffects().isEmpty());
        Thread.sleep(1100);
        // After 1.1 s of wall time and 20 more ticks the effect is on, so the delay is not counted
        // in ticks alone.
        s.tick(20);
        assertEquals(1, p.getActivePotionEffects().size());
        // The applied effect has amplifier 1.
        assertEquals(1, p.getPotionEffect(PotionEffectType.SPEED).getAmplifier());
        assertTrue(denied.getActivePotionEffects().isEmpty());
    }
}
