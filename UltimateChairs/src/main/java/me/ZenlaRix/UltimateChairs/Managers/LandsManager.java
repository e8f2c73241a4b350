/*
 * Registers a Lands role flag named chairs and uses it to decide whether a player may sit at a
 * location. setup must complete before isValidSeat is called, since isValidSeat reads the static
 * integration and flag directly. If setup throws, the hook flag is set to false and the error is
 * logged instead of stopping the plugin. Outside any Lands area the seat is always allowed.
 */
package me.ZenlaRix.UltimateChairs.Managers;

import java.util.logging.Level;

import me.ZenlaRix.UltimateChairs.UltimateChairs;
import me.angeschossen.lands.api.flags.Flag;
import me.angeschossen.lands.api.flags.types.RoleFlag;
import me.angeschossen.lands.api.integration.LandsIntegration;
import me.angeschossen.lands.api.land.Area;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.Nullable;

public class LandsManager {

    private static LandsIntegration lands;
    private static RoleFlag chairFlag;

    private LandsManager() {
    }

    public static void setup(UltimateChairs plugin) {
        try {
            lands = new LandsIntegration(plugin);
            // The flag targets players in the action category and is registered under the name
            // chairs, which is also the key Lands stores per role.
            chairFlag = new RoleFlag(plugin, Flag.Target.PLAYER, RoleFlag.Category.ACTION, "chairs", true, false, role -> false);
            chairFlag.setWarState(true);
            chairFlag.setDisplayName("Use Chairs"); // the display name
            chairFlag.setIcon(new ItemStack(Material.valueOf("OAK_STAIRS"))); // the icon
            chairFlag.setDescription("Allow this role to use chairs"); // the description
            lands.registerFlag(chairFlag);
            plugin.landsHooked = true;
        } catch (Exception exception) {
            exception.printStackTrace();
            plugin.landsHooked = false;
            plugin.getLogger().log(Level.WARNING, "Something went wrong with Lands plugin. Disabling hook.");
        }
    }

    public static boolean isValidSeat(Location location, Player player) {
        final @Nullable Area area = lands.getAreaByLoc(location);
        if (area != null) {
            // Inside an area the player's role in that area must hold the chairs flag for the seat
            // to be allowed.
            return area.hasFlag(player, chairFlag, false);
        } else {
            return true;
        }
    }
}
