// Stand-in for WorldGuard 7's com.sk89q.worldguard.bukkit.WorldGuardPlugin.
package com.sk89q.worldguard.bukkit;

import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldguard.LocalPlayer;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.protection.flags.Flag;
import com.sk89q.worldguard.protection.flags.StateFlag;
import com.sk89q.worldguard.protection.flags.registry.SimpleFlagRegistry;
import com.sk89q.worldguard.protection.managers.RegionManager;
import com.sk89q.worldguard.protection.regions.ProtectedCuboidRegion;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

import java.util.Locale;

public class WorldGuardPlugin extends JavaPlugin {
    private static WorldGuardPlugin inst;

    public WorldGuardPlugin() {
        inst = this;
    }

    public static WorldGuardPlugin inst() {
        return inst;
    }

    @Override
    public void onEnable() {
        WorldGuard.getInstance().setPlatform(new BukkitWorldGuardPlatform());
        // Flags must be registered while plugins load; from now on registering throws.
        ((SimpleFlagRegistry) WorldGuard.getInstance().getFlagRegistry()).setInitialized(true);
    }

    public LocalPlayer wrapPlayer(Player player) {
        return new BukkitPlayer(this, player);
    }

    // /rg define <id> <world> x1 y1 z1 x2 y2 z2, /rg flag <id> <flag> <allow|deny|none>
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length == 9 && args[0].equalsIgnoreCase("define")) {
            World world = getServer().getWorld(args[2]);
            if (world == null) {
                sender.sendMessage("No world named " + args[2] + ".");
                return true;
            }
            int[] c = new int[6];
            try {
                for (int i = 0; i < 6; i++) c[i] = Integer.parseInt(args[3 + i]);
            } catch (NumberFormatException e) {
                sender.sendMessage("Coordinates must be whole numbers.");
                return true;
            }
            ProtectedRegion region;
            try {
                region = new ProtectedCuboidRegion(args[1], BlockVector3.at(c[0], c[1], c[2]), BlockVector3.at(c[3], c[4], c[5]));
            } catch (IllegalArgumentException e) {
                sender.sendMessage(e.getMessage());
                return true;
            }
            RegionManager manager = WorldGuard.getInstance().getPlatform().getRegionContainer().get(BukkitAdapter.adapt(world));
            manager.addRegion(region);
            sender.sendMessage("Region '" + region.getId() + "' defined in " + world.getName() + " from "
                    + region.getMinimumPoint() + " to " + region.getMaximumPoint() + ".");
            return true;
        }
        if (args.length == 4 && args[0].equalsIgnoreCase("flag")) {
            ProtectedRegion region = null;
            for (RegionManager manager : WorldGuard.getInstance().getPlatform().getRegionContainer().getLoaded()) {
                if (region == null) region = manager.getRegion(args[1]);
            }
            Flag<?> flag = WorldGuard.getInstance().getFlagRegistry().get(args[2]);
            if (region == null) {
                sender.sendMessage("No region named " + args[1] + ".");
            } else if (!(flag instanceof StateFlag)) {
                sender.sendMessage("No state flag named " + args[2] + ".");
            } else {
                String value = args[3].toUpperCase(Locale.ROOT);
                StateFlag.State state;
                if (value.equals("NONE")) {
                    state = null;
                } else if (value.equals("ALLOW") || value.equals("DENY")) {
                    state = StateFlag.State.valueOf(value);
                } else {
                    sender.sendMessage("Flag value must be allow, deny or none.");
                    return true;
                }
                region.setFlag((StateFlag) flag, state);
                sender.sendMessage("Region flag " + flag.getName() + " set on '" + region.getId() + "' to " + (state == null ? "none" : value.toLowerCase(Locale.ROOT)) + ".");
            }
            return true;
        }
        return false;
    }
}
