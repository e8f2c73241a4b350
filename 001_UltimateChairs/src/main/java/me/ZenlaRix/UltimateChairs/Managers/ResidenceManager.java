/*
 * Answers whether a player may sit at a location under Residence, after setup has added a chairs
 * flag and marked the plugin as hooked. setup reads UltimateChairs.instance, so it must run after
 * onEnable has set it.
 */
package me.ZenlaRix.UltimateChairs.Managers;

import com.bekvon.bukkit.residence.api.ResidenceApi;
import com.bekvon.bukkit.residence.protection.ClaimedResidence;
import com.bekvon.bukkit.residence.protection.FlagPermissions;

import me.ZenlaRix.UltimateChairs.UltimateChairs;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class ResidenceManager {

    public static void setup() {
        FlagPermissions.addFlag("chairs");
        UltimateChairs.instance.residenceHooked = true;
    }

    public static boolean isValidSeat(Location location, Player player) {
        ClaimedResidence residence = ResidenceApi.getResidenceManager().getByLoc(location);
        // Unclaimed ground allows sitting.
        if(residence == null) {
            return true;
        }

        boolean allowsChairs = residence.getPermissions().has("chairs", true);
        if(!allowsChairs) return false;

        // Only players counted inside the residence get the per-player check.
        if(residence.getPlayersInResidence().contains(player)) {
            return residence.getPermissions().playerHas(player, "chairs", true);
        }

        return true;
    }

}
