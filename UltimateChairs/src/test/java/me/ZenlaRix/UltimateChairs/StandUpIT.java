/*
 * Checks when and where a seated player is taken off the seat. Each case seats a fresh player on a
 * slab in its own row through sit(), which keeps that player and their seat in static fields.
 * assertStoodUp then checks that the seat is dead, the player rides nothing, and the player stands
 * at the exact spot, within 1e-6.
 */
package me.ZenlaRix.UltimateChairs;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_19_R2.CraftServer;
import org.bukkit.craftbukkit.v1_19_R2.CraftWorld;
import org.bukkit.craftbukkit.v1_19_R2.entity.CraftPlayer;
import org.bukkit.entity.Entity;
import org.bukkit.event.player.PlayerTeleportEvent.TeleportCause;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StandUpIT {

    @TempDir
    static Path dir;
    static CraftServer s;
    static CraftWorld w;
    static CraftPlayer p;
    static Entity stand;

    @BeforeAll
    static void start() throws Exception {
        s = TestServer.start(dir);
        w = (CraftWorld) s.getWorld("world");
    }

    // a new player at (0.5, 64, z + 0.5) sits on a slab at (2, 64, z)
    static void sit(int z) {
        p = s.addPlayer("P" + z);
        p.move(new Location(w, 0.5, 64, z + 0.5));
        s.runConsoleLine("setblock 2 64 " + z + " oak_slab");
        p.rightClick(w.getBlockAt(2, 64, z), null);
        stand = p.getVehicle();
        assertNotNull(stand);
    }

    static void assertStoodUp(double x, double y, double z) {
        assertTrue(stand.isDead());
        assertNull(p.getVehicle());
        Location l = p.getLocation();
        assertArrayEquals(new double[]{x, y, z}, new double[]{l.getX(), l.getY(), l.getZ()}, 1e-6);
    }

    @Test
    void sneakingStandsUpBesideTheSeatOrOnTopWhenThatSpotIsTaken() {
        // From (0.5, 64, 0.5) onto the slab at (2, 64, 0), sneaking puts the player at (1.5, 64.5,
        // 0.5). That is the centre of the block beside the slab on the player's side, at the
        // slab's height.
        sit(0);
        p.sneak();
        // Standing up after a sneak shows only after ticks run, unlike damage, quit and teleport
        // below, which are checked with no tick.
        s.tick(2);
        assertStoodUp(1.5, 64.5, 0.5);

        // Stone fills that side spot for row 3, so the player ends up at (2.5, 65, 3.5) on top of
        // the slab's block instead.
        s.runConsoleLine("setblock 1 64 3 stone");
        sit(3);
        p.sneak();
        s.tick(2);
        assertStoodUp(2.5, 65, 3.5);
    }

    @Test
    void damageQuitTeleportWalkingAwayAndWorldChangeStandUp() {
        sit(10);
        p.damage(1);
        assertStoodUp(1.5, 64.5, 10.5);

        sit(13);
        s.removePlayer(p);
        assertStoodUp(1.5, 64.5, 13.5);

        sit(16);
        p.teleport(new Location(w, 20, 64, 20));
        // A teleport leaves the player where they were sent, not beside the seat.
        assertStoodUp(20, 64, 20);

        sit(19);
        p.leaveVehicle();
        // After leaving the seat, the player walks 6 blocks off, and the empty seat is gone within
        // 21 ticks.
        p.move(new Location(w, 6.5, 64, 19.5));
        s.tick(21);
        assertTrue(stand.isDead());

        sit(22);
        // Going to another world does not remove the seat at once; it is removed only once ticks
        // have run.
        p.teleport(new Location(s.getWorld("world_nether"), 0, 64, 0), TeleportCause.UNKNOWN);
        assertFalse(stand.isDead());
        s.tick(21);
        assertTrue(stand.isDead());
    }
}
