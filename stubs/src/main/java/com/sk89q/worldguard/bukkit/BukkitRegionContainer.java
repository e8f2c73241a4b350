// Stand-in for WorldGuard 7's com.sk89q.worldguard.bukkit.BukkitRegionContainer.
package com.sk89q.worldguard.bukkit;

import com.sk89q.worldedit.world.World;
import com.sk89q.worldguard.protection.managers.RegionManager;
import com.sk89q.worldguard.protection.regions.RegionContainer;
import org.bukkit.Bukkit;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BukkitRegionContainer extends RegionContainer {
    // One region manager per world, kept by world name.
    private final Map<String, RegionManager> managers = new LinkedHashMap<>();

    @Override
    public synchronized RegionManager get(World world) {
        if (Bukkit.getServer().getWorld(world.getName()) == null) return null;
        return managers.computeIfAbsent(world.getName(), name -> new RegionManager());
    }

    @Override
    public synchronized List<RegionManager> getLoaded() {
        List<RegionManager> loaded = new ArrayList<>();
        for (org.bukkit.World world : Bukkit.getServer().getWorlds()) {
            loaded.add(managers.computeIfAbsent(world.getName(), name -> new RegionManager()));
        }
        return loaded;
    }
}
