// Stand-in for WorldGuard 7's com.sk89q.worldguard.protection.regions.RegionContainer.
package com.sk89q.worldguard.protection.regions;

import com.sk89q.worldedit.world.World;
import com.sk89q.worldguard.protection.managers.RegionManager;
import org.bukkit.Bukkit;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RegionContainer {
    // One region manager per loaded world, kept by world name.
    private final Map<String, RegionManager> managers = new ConcurrentHashMap<>();

    /**
     * A manager is made for any world name, unlike WorldGuard, which gives null where no manager
     * is loaded.
     */
    public RegionManager get(World world) {
        return managers.computeIfAbsent(world.getName(), name -> new RegionManager());
    }

    public List<RegionManager> getLoaded() {
        List<RegionManager> loaded = new ArrayList<>();
        for (org.bukkit.World world : Bukkit.getServer().getWorlds()) loaded.add(get(world::getName));
        return loaded;
    }
}
