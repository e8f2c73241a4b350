/*
 * Registers the WorldGuard state flag "allow-chair-sitting" and uses it to decide whether a player
 * may sit at a location. Every method branches on whether the WorldGuard version string starts
 * with "7", using reflection for other versions and the direct API for 7. Setup must run first,
 * since it fills the shared static flag, and isValidSeat lets every seat pass while that flag is
 * null. isValidSeat collects the region set for the seat's world and requires each collected set
 * to allow the flag for the player.
 */
package me.ZenlaRix.UltimateChairs;

import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.flags.Flag;
import com.sk89q.worldguard.protection.flags.StateFlag;
import com.sk89q.worldguard.protection.flags.registry.FlagConflictException;
import com.sk89q.worldguard.protection.flags.registry.FlagRegistry;
import com.sk89q.worldguard.protection.managers.RegionManager;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;

public class WorldGuardManager {

    /**
     * Stays null if registration fails and no matching StateFlag exists, which makes isValidSeat
     * allow every seat.
     */
    public static StateFlag allowChairSitting;

    public static void setup(UltimateChairs plugin) {
        // Set before registration, so it reads true even when the flag ends up null.
        plugin.worldGuardHooked = true;
        FlagRegistry registry = null;
        // WorldGuard before 7 is accessed by reflection
        if (!plugin.getWorldGuardVersion().startsWith("7")) {
            try {
                WorldGuardPlugin worldGuard = WorldGuardPlugin.inst();
                registry = (FlagRegistry) worldGuard.getClass().getMethod("getFlagRegistry").invoke(worldGuard);
            } catch (Exception ignored) {}
        } else registry = WorldGuard.getInstance().getFlagRegistry();
        // An IllegalStateException from the registry is swallowed here, leaving the flag unset so
        // sitting stays allowed everywhere.
        try {
            // A default of true means regions that never set the flag still allow sitting.
            StateFlag flag = new StateFlag("allow-chair-sitting", true);
            registry.register(flag);
            allowChairSitting = flag;
            plugin.getLogger().info("Registered WorldGuard flag 'allow-chair-sitting'.");
        } catch (FlagConflictException ex) {
            // On a name conflict the flag is already registered, so it is reused if it is a
            // StateFlag.
            Flag<?> existing = registry.get("allow-chair-sitting");
            if (existing instanceof StateFlag)
                allowChairSitting = (StateFlag)existing;
            else
                plugin.getLogger().info("Failed to register WorldGuard flag 'allow-chair-sitting'.");
        } catch (IllegalStateException ignored) {}
    }

    private static ApplicableRegionSet getApplicableRegionsSet(RegionManager manager, Location location) {
        // For versions other than 7, the Location overload is tried by reflection. If it fails,
        // control falls through to the BlockVector3 call below.
        if (!UltimateChairs.instance.getWorldGuardVersion().startsWith("7")) {
            try {
                return (ApplicableRegionSet) manager.getClass().getMethod("getApplicableRegions", Location.class).invoke(manager, location);
            } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException ignored) {}
        }
        return manager.getApplicableRegions(BlockVector3.at(location.getX(), location.getY(), location.getZ()));
    }

    public static boolean isValidSeat(Location location, Player player) {
        List<ApplicableRegionSet> applicableRegionsList = new ArrayList<>();
        if (!UltimateChairs.instance.getWorldGuardVersion().startsWith("7")) {
            try {
                WorldGuardPlugin guardPluginInstance = WorldGuardPlugin.inst();
                Object regionContainer = guardPluginInstance.getClass().getMethod("getRegionContainer").invoke(guardPluginInstance);
                // Stream.of wraps the single manager for the seat's world. A null manager, such as
                // for a world without region data, is filtered out and leaves the list empty.
                Stream<RegionManager> regionManagers = Stream.of((RegionManager) regionContainer.getClass().getMethod("get", World.class).invoke(regionContainer, location.getWorld()));
                applicableRegionsList = regionManagers.filter(Objects::nonNull).map(manager -> getApplicableRegionsSet(manager, location)).collect(Collectors.toList());
            } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException ignored) {}
        } else {
            // Same path as above for version 7, with the Bukkit world adapted to the WorldGuard
            // type before lookup.
            applicableRegionsList = Stream.of(WorldGuard.getInstance().getPlatform().getRegionContainer().get(BukkitAdapter.adapt(location.getWorld()))).filter(Objects::nonNull)
                    .map(manager -> manager.getApplicableRegions(BlockVector3.at(location.getX(), location.getY(), location.getZ()))).collect(Collectors.toList());
        }
        // With no region manager, for example an empty list, or no flag, the seat is allowed
        // without testing anything. Otherwise the player is wrapped so the set can evaluate the
        // flag for that player.
        if (applicableRegionsList.size() == 0 || allowChairSitting == null) return true;
        // Only the seat world's region manager is queried; a single set that denies the flag blocks
        // sitting.
        return applicableRegionsList.stream().allMatch(set -> set.testState(WorldGuardPlugin.inst().wrapPlayer(player), allowChairSitting));
    }
}
