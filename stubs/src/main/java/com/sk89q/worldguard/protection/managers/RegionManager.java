// Stand-in for WorldGuard 7's com.sk89q.worldguard.protection.managers.RegionManager.
package com.sk89q.worldguard.protection.managers;

import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.flags.StateFlag;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RegionManager {
    private final Map<String, ProtectedRegion> regions = new ConcurrentHashMap<>();

    public void addRegion(ProtectedRegion region) {
        regions.put(region.getId(), region);
    }

    public ProtectedRegion getRegion(String id) {
        return regions.get(id.toLowerCase());
    }

    // Per flag, DENY in any region here wins, else ALLOW in one, else the flag's default;
    // the test passes only when no flag is DENY and at least one is ALLOW.
    public ApplicableRegionSet getApplicableRegions(BlockVector3 position) {
        // Region priority, parents and the subject are ignored here; WorldGuard's result depends
        // on all three.
        return (subject, flags) -> {
            boolean allow = false;
            for (StateFlag flag : flags) {
                StateFlag.State value = null;
                for (ProtectedRegion region : regions.values()) {
                    StateFlag.State state = region.contains(position) ? region.getFlag(flag) : null;
                    if (state != null && value != StateFlag.State.DENY) value = state;
                }
                if (value == null) value = flag.getDefault();
                if (value == StateFlag.State.DENY) return false;
                allow |= value == StateFlag.State.ALLOW;
            }
            return allow;
        };
    }
}
