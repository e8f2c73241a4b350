// Stand-in for WorldGuard 7's com.sk89q.worldguard.protection.ApplicableRegionSet.
package com.sk89q.worldguard.protection;

import com.sk89q.worldguard.protection.association.RegionAssociable;
import com.sk89q.worldguard.protection.flags.StateFlag;

public interface ApplicableRegionSet {
    boolean testState(RegionAssociable subject, StateFlag... flags);
}
