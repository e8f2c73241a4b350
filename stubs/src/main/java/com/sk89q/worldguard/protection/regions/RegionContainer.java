// Stand-in for WorldGuard 7's com.sk89q.worldguard.protection.regions.RegionContainer.
package com.sk89q.worldguard.protection.regions;

import com.sk89q.worldedit.world.World;
import com.sk89q.worldguard.protection.managers.RegionManager;

import java.util.List;

public abstract class RegionContainer {
    public abstract RegionManager get(World world);

    public abstract List<RegionManager> getLoaded();
}
