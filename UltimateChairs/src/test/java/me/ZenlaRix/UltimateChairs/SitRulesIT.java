/*
 * Checks, one right-click at a time, which clicks seat a player on a chair block and which are
 * refused, and with which messages. Each case gets a fresh player on a fresh row from player().
 * Then sits() clicks the block in that row and compares everything the player was told. The
 * server, world and row counter are static and shared by both tests. Settings changed in
 * configuredRules through TestServer.set stay in config.yml for whatever runs after it.
 */
package me.ZenlaRix.UltimateChairs;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.craftbukkit.v1_19_R2.CraftServer;
import org.bukkit.craftbukkit.v1_19_R2.CraftWorld;
import org.bukkit.craftbukkit.v1_19_R2.entity.CraftArmorStand;
import org.bukkit.craftbukkit.v1_19_R2.entity.CraftPlayer;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SitRulesIT {

    @TempDir
    static Path dir;
    static CraftServer s;
    static CraftWorld w;
    /**
     * Row of the most recent player; it starts at 0, so the first player stands on row 3. It is
     * never reset, so rows keep moving away from all earlier cases.
     */
    static int z;

    @BeforeAll
    static void start() throws Exception {
        s = TestServer.start(dir);
        w = (CraftWorld) s.getWorld("world");
    }

    // a new player on a new row z, 1.5 west of the block set at (2, 64, z), holding the given permission
    static CraftPlayer player(String block, String perm, boolean value) {
        // Steps of 3 keep rows apart: a case may use z - 1 to z + 1 (the wall signs in
        // configuredRules), so row 3 spans 2 to 4 and row 6 spans 5 to 7.
        z += 3;
        CraftPlayer p = s.addPlayer("P" + z);
        p.move(new Location(w, 0.5, 64, z + 0.5));
        // The block text is a setblock argument and may carry a state such as
        // "stone_slab[type=top]"; "air" leaves the spot empty for cases that click elsewhere.
        s.runConsoleLine("setblock 2 64 " + z + " " + block);
        // With a null permission the player keeps only the default permissions; otherwise the node
        // is forced to value, so false can take away a default.
        if (perm != null) p.addAttachment(UltimateChairs.instance, perm, value);
        return p;
    }

    static CraftPlayer player(String block) { return player(block, null, false); }

    // the player right-clicks (x, 64, z) holding item; true when seated, and the player's messages are as given
    static boolean sits(CraftPlayer p, int x, ItemStack item, String... messages) {
        p.rightClick(w.getBlockAt(x, 64, z), item);
        // The whole list is compared in order, so any unexpected message fails the test. Lines
        // starting with "Sneak" are dropped first, so successful cases can pass no messages at
        // all.
        assertEquals(List.of(messages), p.getReceived().stream().filter(m -> !m.startsWith("Sneak")).toList());
        // Being seated is judged only by having a vehicle, so a refusal shows up as false.
        return p.getVehicle() != null;
    }

    static boolean sits(CraftPlayer p, String... messages) { return sits(p, 2, null, messages); }

    @Test
    void clicksThatDoNotSeat() throws Exception {
        CraftPlayer p = player("oak_slab");
        p.setSneaking(true);
        assertFalse(sits(p), "sneaking");

        p = player("oak_slab");
        // /sit puts the player on a vehicle first, and the click below must leave that same object
        // as the vehicle rather than swap it.
        p.chat("/sit");
        Object seat = p.getVehicle();
        sits(p);
        assertSame(seat, p.getVehicle(), "already riding");

        p = player("oak_slab");
        // The event is built by hand with EquipmentSlot.OFF_HAND because rightClick takes no hand
        // argument.
        s.getPluginManager().callEvent(new PlayerInteractEvent(p, Action.RIGHT_CLICK_BLOCK, null, w.getBlockAt(2, 64, z), BlockFace.UP, EquipmentSlot.OFF_HAND));
        assertNull(p.getVehicle(), "off hand");
        // Stone is a placeable block while a stick is not; the first is refused and the second
        // seats the player.
        assertFalse(sits(player("oak_slab"), 2, new ItemStack(Material.STONE)), "holding a block");
        assertTrue(sits(player("oak_slab"), 2, new ItemStack(Material.STICK)), "holding an item");
        assertFalse(sits(player("oak_slab", "ultimatechairs.use", false)), "no permission");
        assertFalse(sits(player("stone")), "not a supported block");
        assertFalse(sits(player("stone_slab[type=top]")), "top slab");
        assertFalse(sits(player("stone_slab[type=double]")), "double slab");
        assertFalse(sits(player("oak_stairs[half=top]")), "top stair");

        p = player("oak_stairs");
        // Stone fills the space right above the stair, at y 65.
        s.runConsoleLine("setblock 2 65 " + z + " stone");
        assertFalse(sits(p), "block above");

        p = player("oak_slab");
        p.chat("/chair toggle");
        // The toggle command answers with its own message, so it is cleared and only the refusal
        // is compared.
        p.clearReceived();
        assertFalse(sits(p, "Chairs are off for you. Type /chair toggle to turn them on."));

        // The slab is placed before player() advances z, so z + 3 here is the new player's row.
        // The player at x 0.5 then clicks x 6, about 5.5 blocks from the block's centre at 6.5.
        s.runConsoleLine("setblock 6 64 " + (z + 3) + " oak_slab");
        assertFalse(sits(player("air"), 6, null, "You are too far away from this chair."));

        // Both extra players are moved onto the first player's spot, so they click the same slab
        // in the same row.
        CraftPlayer a = player("oak_slab"), b = s.addPlayer("Other"), c = s.addPlayer("Exempt");
        b.move(a.getLocation());
        c.move(a.getLocation());
        c.addAttachment(UltimateChairs.instance, "ultimatechairs.occupied.exempt", true);
        assertTrue(sits(a));
        assertFalse(sits(b, "This chair is already taken."));
        assertTrue(sits(c), "occupied exempt");

        p = player("oak_slab");
        // The damage comes from another player, and the sleep lets 1.5 s of real time pass before
        // the click. The refusal message then reports a remaining cooldown measured from the hit.
        p.damage(1, a);
        Thread.sleep(1500);
        assertFalse(sits(p, "You are in combat, wait 8 seconds before sitting."));

        // A sign is only tried with its own use permission granted, and it sits at y 70, away from
        // every seat made on y 64.
        p = player("oak_sign", "ultimatechairs.use.oak_sign", true);
        p.move(new Location(w, 0.5, 70, z + 0.5));
        s.runConsoleLine("setblock 2 70 " + z + " oak_sign");
        p.rightClick(w.getBlockAt(2, 70, z), null);
        assertEquals(List.of("You can't sit here."), p.getReceived());
        // Stands made for seats elsewhere in this test are at about y 64, so only a stand left
        // from this refused sign could be above 66.
        assertTrue(w.getEntities().stream().noneMatch(e -> e instanceof CraftArmorStand && e.getLocation().getY() > 66), "no stand left");
    }

    @Test
    void configuredRules() throws Exception {
        // Each set rewrites one key and reloads, so the four rules are all in force from here on.
        TestServer.set(s, "allow_sit_holding_anything", "true");
        TestServer.set(s, "allow_sit_underwater", "false");
        TestServer.set(s, "chair_requires_signs", "true");
        TestServer.set(s, "carpet_chair_requires_fence", "true");
        CraftPlayer p = player("oak_fence");
        s.runConsoleLine("setblock 2 65 " + z + " white_carpet");
        // The player is raised to y 65 to be level with the carpet that lies on the fence.
        p.move(new Location(w, 0.5, 65, z + 0.5));
        assertFalse(p.rightClick(w.getBlockAt(2, 65, z), new ItemStack(Material.STONE)));
        // The click holds stone, which is refused in clicksThatDoNotSeat, yet here it seats the
        // player because of allow_sit_holding_anything.
        assertNotNull(p.getVehicle(), "holding anything, carpet on a fence");
        assertFalse(sits(player("white_carpet")), "carpet without fence");
        assertFalse(sits(player("oak_stairs")), "stair without signs");

        p = player("oak_stairs");
        // The two wall signs sit on both sides of the stair along z, at z - 1 and z + 1.
        s.runConsoleLine("setblock 2 64 " + (z - 1) + " oak_wall_sign");
        s.runConsoleLine("setblock 2 64 " + (z + 1) + " oak_wall_sign");
        assertTrue(sits(p), "stair with signs");

        p = player("oak_stairs");
        s.runConsoleLine("setblock 2 64 " + (z - 1) + " oak_wall_sign");
        s.runConsoleLine("setblock 2 64 " + (z + 1) + " oak_wall_sign");
        // Water fills the block above a stair that has both signs, so only the underwater rule is
        // left to refuse it.
        s.runConsoleLine("setblock 2 65 " + z + " water");
        assertFalse(sits(p), "underwater");

        // Signs are no longer required, so a bare stair would seat the player and only the
        // disabled world refuses it.
        TestServer.set(s, "chair_requires_signs", "false");
        TestServer.set(s, "disabled_worlds", "[world]");
        assertFalse(sits(player("oak_stairs")), "disabled world");
    }
}
