/*
 * Integration tests of the public API and the four chair events on a shared test server. A chair
 * made through UltimateChairsAPI mounts and is listed until it is removed. A listener standing in
 * for another plugin logs each event with its reason into seen and cancels pre events when told
 * to. The seen list and both cancel flags are static and shared by that listener and the tests.
 */
package me.ZenlaRix.UltimateChairs;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import me.ZenlaRix.UltimateChairs.API.UltimateChairsAPI;
import me.ZenlaRix.UltimateChairs.API.Events.*;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_19_R2.CraftServer;
import org.bukkit.craftbukkit.v1_19_R2.CraftWorld;
import org.bukkit.craftbukkit.v1_19_R2.entity.CraftPlayer;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ApiIT {

    @TempDir
    static Path dir;
    static CraftServer s;
    static CraftWorld w;
    static final List<String> seen = new ArrayList<>();
    /**
     * Read by the listener on each pre event; true cancels that event.
     */
    static boolean cancelMount, cancelDismount;

    // another plugin's listener; its LOW handlers run before the plugin's own
    static class Other implements Listener {
        @EventHandler(priority = EventPriority.LOW)
        void preMount(PrePlayerChairMountEvent e) {
            seen.add("pre mount " + e.getReason());
            e.setCancelled(cancelMount);
        }

        @EventHandler
        void mount(PlayerChairMountEvent e) { seen.add("mount"); }

        @EventHandler(priority = EventPriority.LOW)
        void preDismount(PrePlayerChairDismountEvent e) {
            seen.add("pre dismount " + e.getReason());
            e.setCancelled(cancelDismount);
        }

        @EventHandler
        void dismount(PlayerChairDismountEvent e) { seen.add("dismount"); }
    }

    @BeforeAll
    static void start() throws Exception {
        s = TestServer.start(dir);
        w = (CraftWorld) s.getWorld("world");
        // Registered once for the whole class, so seen collects events from every test in it.
        s.getPluginManager().registerEvents(new Other(), UltimateChairs.instance);
    }

    // a new player beside a slab at (2, 64, z) clicks it
    static CraftPlayer click(String name, int z) {
        CraftPlayer p = s.addPlayer(name);
        // Stands at x 0.5, 1.5 blocks from the slab's west edge, close enough to click it.
        p.move(new Location(w, 0.5, 64, z + 0.5));
        s.runConsoleLine("setblock 2 64 " + z + " oak_slab");
        p.rightClick(w.getBlockAt(2, 64, z), null);
        return p;
    }

    @Test
    void createdChairMountsAndIsListedUntilRemoved() {
        CraftPlayer p = s.addPlayer("Api");
        s.runConsoleLine("setblock 2 64 30 oak_slab");
        Chair c = UltimateChairsAPI.createChair(p, w.getBlockAt(2, 64, 30));
        c.mount();
        assertSame(c.getChairEntity(), p.getVehicle());
        assertSame(c, UltimateChairsAPI.getChair(p));
        assertTrue(UltimateChairsAPI.getChairs().contains(c));
        UltimateChairsAPI.removeChair(c);
        // removeChair unseats the player at once and kills the stand.
        assertNull(p.getVehicle());
        assertTrue(c.getChairEntity().isDead());
        // A null lookup is asserted only after 21 ticks have run, not straight after removal.
        s.tick(21);
        assertNull(UltimateChairsAPI.getChair(p));
    }

    @Test
    void otherPluginsSeeEachEventWithItsReasonAndCanCancelThePreEvents() {
        // One player clicks (PLAYER), is hurt (DAMAGE), runs /sit (COMMAND) and is kicked (KICK).
        // A second player clicks and then sneaks (PLAYER). The two ticks let the sneak dismount be
        // handled before seen is compared.
        CraftPlayer p = click("Events", 0);
        p.damage(1);
        p.chat("/sit");
        s.runConsoleLine("chair kick Events");
        CraftPlayer q = click("Sneaker", 3);
        q.sneak();
        s.tick(2);
        assertEquals(List.of("pre mount PLAYER", "mount", "pre dismount DAMAGE", "dismount", "pre mount COMMAND", "mount",
                "pre dismount KICK", "dismount", "pre mount PLAYER", "mount", "pre dismount PLAYER", "dismount"), seen);

        cancelMount = true;
        // With the mount cancelled, the clicking player is never seated.
        assertNull(click("Cancelled", 6).getVehicle());
        cancelMount = false;
        cancelDismount = true;
        CraftPlayer r = click("Kept", 9);
        // With the dismount cancelled, damage no longer unseats the player.
        r.damage(1);
        assertNotNull(r.getVehicle());
    }
}
