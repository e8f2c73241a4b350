/*
 * Decides whether a player may sit at a location under GriefPrevention claims. setup must run
 * before isValidSeat, because the failure path writes to the stored plugin instance; any exception
 * during the check turns the hook off and allows the seat.
 */
package me.ZenlaRix.UltimateChairs.Managers;

import java.util.logging.Level;

import me.ZenlaRix.UltimateChairs.UltimateChairs;
import me.ryanhamshire.GriefPrevention.Claim;
import me.ryanhamshire.GriefPrevention.GriefPrevention;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class GriefPreventionManager {
    private GriefPreventionManager() {
    }


    private static UltimateChairs instance;

    public static void setup() {
        instance = UltimateChairs.instance;
        instance.griefPreventionHooked = true;
    }

    public static boolean isValidSeat(Location location, Player player) {
        try {
            // The claim lookup passes true for ignoring height and no cached claim, so every call
            // searches fresh.
            final Claim claim = GriefPrevention.instance.dataStore.getClaimAt(location, true, null);
            if (claim == null) {
                return true;
            }
            // allowAccess returns null when access is granted, so any non-null result, a denial
            // message, refuses the seat.
            return claim.allowAccess(player) == null;
        } catch (Exception exception) {
            exception.printStackTrace();
            instance.griefPreventionHooked = false;
            instance.getLogger().log(Level.WARNING, "Something went wrong with GriefPrevention plugin. Disabling hook.");
            return true;
        }
    }
}
