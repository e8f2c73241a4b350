/*
 * Registers the allow-chair-sitting state flag with WorldGuard and answers whether a player may
 * sit at a location by testing that flag in the regions there. setup runs from onLoad and stores
 * the flag in the static chairFlag that isValidSeat reads; if no flag was obtained, every seat is
 * allowed. Both methods try the older WorldGuard API through reflection and fall back to the newer
 * one.
 */
package me.ZenlaRix.UltimateChairs.Managers;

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
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import me.ZenlaRix.UltimateChairs.UltimateChairs;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;

public class WorldGuardManager {

    /**
     * Null when registration failed or the name belongs to a flag that is not a state flag.
     */
    public static StateFlag chairFlag;
    /**
     * Set by setup; isValidSeat doesn't read it.
     */
    public static UltimateChairs instance;

    public static void setup(UltimateChairs plugin) {
        instance = plugin;
        FlagRegistry registry;
        // Older WorldGuard versions expose the registry on the plugin, newer ones on WorldGuard
        try {
            WorldGuardPlugin inst = WorldGuardPlugin.inst();
            // Any failure here, including a missing method, switches to the newer registry.
            registry = (FlagRegistry) inst.getClass().getMethod("getFlagRegistry").invoke(inst);
        } catch (Exception ignored) {
            registry = WorldGuard.getInstance().getFlagRegistry();
        }
        try {
            // Defaults to true, so regions that don't set the flag allow sitting.
            StateFlag flag = new StateFlag("allow-chair-sitting", true);
            registry.register(flag);
            chairFlag = flag;
            plugin.getLogger().info("Registered WorldGuard flag 'allow-chair-sitting'.");
        } catch (FlagConflictException e) {
            // A conflict means the name is already taken, for example after a reload, and an
            // existing state flag of that name is reused.
            Flag<?> existing = registry.get("allow-chair-sitting");
            if(existing instanceof StateFlag) {
                chairFlag = (StateFlag) existing;
            } else {
                plugin.getLogger().info("Failed to register WorldGuard flag 'allow-chair-sitting'.");
            }
        } catch (IllegalStateException ignored) {}

        // Set even when no flag was obtained.
        plugin.worldGuardHooked = true;
    }

    public static boolean isValidSeat(Location location, Player player) {
        List<ApplicableRegionSet> applicableRegionsList;
        // Try the older reflective API first, then fall back to the newer one; either way only the
        // seat world's region manager is asked.
        try {
            WorldGuardPlugin inst = WorldGuardPlugin.inst();
            Object regionContainer = inst.getClass().getMethod("getRegionContainer").invoke(inst);
            // Stream.of wraps the single manager, and a null manager for a world without regions
            // is filtered out next.
            Stream<RegionManager> applicableRegions = Stream.of((RegionManager) regionContainer.getClass().getMethod("get", World.class).invoke(regionContainer, location.getWorld()));
            applicableRegionsList = applicableRegions.filter(Objects::nonNull)
                    .map(manager -> getApplicableRegionsSet(manager, location))
                    .collect(Collectors.toList());
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            // The newer API takes a block vector built from the seat's coordinates.
            applicableRegionsList = Stream.of(WorldGuard.getInstance().getPlatform().getRegionContainer().get(BukkitAdapter.adapt(location.getWorld())))
                    .filter(Objects::nonNull)
                    .map(manager -> manager.getApplicableRegions(BlockVector3.at(location.getX(), location.getY(), location.getZ())))
                    .collect(Collectors.toList());
        }

        // No region manager for the world, or no flag, means sitting is allowed.
        if(applicableRegionsList.size() == 0 || chairFlag == null) return true;

        // Every region set found above must allow the flag.
        return applicableRegionsList.stream()
                .allMatch(set -> set.testState(WorldGuardPlugin.inst().wrapPlayer(player), chairFlag));
    }

    private static ApplicableRegionSet getApplicableRegionsSet(RegionManager manager, Location location) {
        // Calls the older overload that takes a Location through reflection and returns null if
        // that call can't be made.
        try {
            return (ApplicableRegionSet) manager.getClass().getMethod("getApplicableRegions", Location.class).invoke(manager, location);
        } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
            return null;
        }
    }
}
