// Stand-in for WorldGuard 7's com.sk89q.worldguard.protection.association.RegionAssociable.
package com.sk89q.worldguard.protection.association;

public interface RegionAssociable {
}
