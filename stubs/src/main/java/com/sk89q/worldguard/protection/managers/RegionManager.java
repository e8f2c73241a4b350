// Stand-in for WorldGuard 7's com.sk89q.worldguard.protection.managers.RegionManager.
package com.sk89q.worldguard.protection.managers;

import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.RegionResultSet;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class RegionManager {
    private final Map<String, ProtectedRegion> regions = Collections.synchronizedMap(new LinkedHashMap<>());

    // Stand-in: made by the region container, one per world.
    public RegionManager() {
    }

    // A region with the same ID is replaced.
    public void addRegion(ProtectedRegion region) {
        regions.put(region.getId(), region);
    }

    public ProtectedRegion getRegion(String id) {
        return regions.get(id.toLowerCase(Locale.ROOT));
    }

    public ApplicableRegionSet getApplicableRegions(BlockVector3 position) {
        List<ProtectedRegion> applicable = new ArrayList<>();
        synchronized (regions) {
            for (ProtectedRegion region : regions.values()) {
                if (region.contains(position)) applicable.add(region);
            }
        }
        return new RegionResultSet(applicable, null);
    }
}
