// Stand-in for WorldGuard 7's com.sk89q.worldguard.LocalPlayer.
package com.sk89q.worldguard;

import com.sk89q.worldguard.protection.association.RegionAssociable;

public interface LocalPlayer extends RegionAssociable {
}
