// Stand-in for GriefPrevention 16's me.ryanhamshire.GriefPrevention.ClaimPermission.
package me.ryanhamshire.GriefPrevention;

public enum ClaimPermission {
    Edit, Build, Inventory, Access, Manage;

    // Trust levels nest: Edit > Build > Inventory > Access; Manage stands apart.
    public boolean isGrantedBy(ClaimPermission other) {
        if (this == Manage || other == Manage) return other == this || other == Edit;
        return other.ordinal() <= ordinal();
    }
}
