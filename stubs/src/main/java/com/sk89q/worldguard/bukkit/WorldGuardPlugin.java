// Stand-in for WorldGuard 7's com.sk89q.worldguard.bukkit.WorldGuardPlugin.
package com.sk89q.worldguard.bukkit;

import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldguard.LocalPlayer;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.protection.flags.StateFlag;
import com.sk89q.worldguard.protection.flags.registry.SimpleFlagRegistry;
import com.sk89q.worldguard.protection.managers.RegionManager;
import com.sk89q.worldguard.protection.regions.ProtectedCuboidRegion;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class WorldGuardPlugin extends JavaPlugin {
    private static WorldGuardPlugin inst;

    public WorldGuardPlugin() {
        inst = this;
    }

    public static WorldGuardPlugin inst() {
        return inst;
    }

    // Flags must be registered while plugins load; from now on registering throws.
    @Override
    public void onEnable() {
        ((SimpleFlagRegistry) WorldGuard.getInstance().getFlagRegistry()).setInitialized(true);
    }

    /**
     * The player is ignored, unlike WorldGuard, whose LocalPlayer wraps the given player.
     */
    public LocalPlayer wrapPlayer(Player player) {
        return new LocalPlayer() {
        };
    }

    // Console commands: see the usage in standins/*.yml.
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] a) {
        if (a.length == 9 && a[0].equals("define")) {
            int[] c = new int[6];
            for (int i = 0; i < 6; i++) c[i] = Integer.parseInt(a[3 + i]);
            WorldGuard.getInstance().getPlatform().getRegionContainer().get(BukkitAdapter.adapt(getServer().getWorld(a[2])))
                    .addRegion(new ProtectedCuboidRegion(a[1], BlockVector3.at(c[0], c[1], c[2]), BlockVector3.at(c[3], c[4], c[5])));
        } else if (a.length == 4 && a[0].equals("flag")) {
            StateFlag flag = (StateFlag) WorldGuard.getInstance().getFlagRegistry().get(a[2]);
            for (RegionManager manager : WorldGuard.getInstance().getPlatform().getRegionContainer().getLoaded()) {
                ProtectedRegion region = manager.getRegion(a[1]);
                if (region != null) region.setFlag(flag, a[3].equals("none") ? null : StateFlag.State.valueOf(a[3].toUpperCase()));
            }
        } else {
            return false;
        }
        sender.sendMessage("Region " + a[1] + " updated.");
        return true;
    }
}
