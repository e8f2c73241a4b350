/*
 * Checks Residence permissions for sitting entirely through reflection, with the Residence classes
 * looked up by name once when this class loads. setup registers a chairs flag and marks the hook;
 * isValidSeat finds the residence at the location and applies its permissions. Any reflective
 * failure clears the hook flag and logs a warning, and in isValidSeat it also allows the seat.
 */
package me.ZenlaRix.UltimateChairs.Managers;

import java.lang.reflect.Method;
import java.util.logging.Level;

import me.ZenlaRix.UltimateChairs.UltimateChairs;
import me.ZenlaRix.UltimateChairs.Util;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class ResidenceManager {

    private ResidenceManager() {
    }

    private static UltimateChairs instance;

    private static final Class<?> ResidenceApi;
    private static final Class<?> FlagPermissions;

    static {
        ResidenceApi = Util.getObjClass("com.bekvon.bukkit.residence.api.ResidenceApi");
        FlagPermissions = Util.getObjClass("com.bekvon.bukkit.residence.protection.FlagPermissions");
    }

    public static void setup() {
        instance = UltimateChairs.instance;

        try {
            final Method addFlag = FlagPermissions.getMethod("addFlag", String.class);
            // addFlag is invoked as a static method; Java reflection ignores the target object for
            // static methods, so passing the class object is harmless.
            addFlag.invoke(FlagPermissions, "chairs");
            instance.residenceHooked = true;
        } catch (Exception exception) {
            exception.printStackTrace();
            instance.residenceHooked = false;
            instance.getLogger().log(Level.WARNING, "Something went wrong with Residence plugin. Disabling hook.");
        }
    }

    public static boolean isValidSeat(Location location, Player player) {
        try {


            // getResidenceManager is likewise called statically through the class object.
            final Object residenceManager = ResidenceApi.getMethod("getResidenceManager").invoke(ResidenceApi);
            final Object claimedResidence = residenceManager.getClass().getMethod("getByLoc", Location.class).invoke(residenceManager, location);

            if (claimedResidence == null) {
                return true;
            }

            final Object permissions = claimedResidence.getClass().getMethod("getPermissions").invoke(claimedResidence);

            // If the residence's general chairs permission is false, everyone is refused before
            // any per-player check; true is the default when unset.
            if (!(boolean) permissions.getClass().getMethod("has", String.class, boolean.class).invoke(permissions, "chairs", true)) {
                return false;
            }

            final Object playersInResidence = claimedResidence.getClass().getMethod("getPlayersInResidence").invoke(claimedResidence);

            // Players not among the residence's occupants are allowed once the general permission
            // has passed.
            if (!(boolean) playersInResidence.getClass().getMethod("contains", Object.class).invoke(playersInResidence, player)) {
                return true;
            }

            // For an occupant, the player-specific chairs permission decides, again defaulting to
            // true.
            return (boolean) permissions.getClass().getMethod("playerHas", Player.class, String.class, boolean.class).invoke(permissions, player, "chairs", true);

        } catch (Exception exception) {
            exception.printStackTrace();
            instance.residenceHooked = false;
            instance.getLogger().log(Level.WARNING, "Something went wrong with Residence plugin. Disabling hook.");
            return true;
        }
    }
}
