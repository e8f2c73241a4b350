// Stand-in for GriefPrevention 16's me.ryanhamshire.GriefPrevention.ClaimPermission.
package me.ryanhamshire.GriefPrevention;

public enum ClaimPermission {
    /**
     * GriefPrevention's enum has more trust levels, such as Inventory and Manage.
     */
    Build, Access
}
