// Stand-in for WorldGuard 7's com.sk89q.worldguard.protection.RegionResultSet.
package com.sk89q.worldguard.protection;

import com.sk89q.worldguard.protection.association.RegionAssociable;
import com.sk89q.worldguard.protection.flags.StateFlag;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.util.ArrayList;
import java.util.List;

public class RegionResultSet implements ApplicableRegionSet {
    private final List<ProtectedRegion> applicable;

    // The global region, when given, answers for flags that no applicable region sets.
    public RegionResultSet(List<ProtectedRegion> applicable, ProtectedRegion globalRegion) {
        this.applicable = new ArrayList<>(applicable);
        if (globalRegion != null && applicable.isEmpty()) this.applicable.add(globalRegion);
    }

    // Each flag takes the combined value of the regions here (DENY wins) or else its default;
    // the test passes only when the combination over all flags is ALLOW.
    @Override
    public boolean testState(RegionAssociable subject, StateFlag... flags) {
        StateFlag.State[] states = new StateFlag.State[flags.length];
        for (int i = 0; i < flags.length; i++) {
            StateFlag.State value = null;
            for (ProtectedRegion region : applicable) {
                value = StateFlag.combine(value, region.getFlag(flags[i]));
            }
            states[i] = value != null ? value : flags[i].getDefault();
        }
        return StateFlag.combine(states) == StateFlag.State.ALLOW;
    }
}
