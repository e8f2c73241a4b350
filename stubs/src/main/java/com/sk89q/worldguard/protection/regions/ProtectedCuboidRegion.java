// Stand-in for WorldGuard 7's com.sk89q.worldguard.protection.regions.ProtectedCuboidRegion.
package com.sk89q.worldguard.protection.regions;

import com.sk89q.worldedit.math.BlockVector3;

public class ProtectedCuboidRegion extends ProtectedRegion {
    private final BlockVector3 a, b;

    public ProtectedCuboidRegion(String id, BlockVector3 pt1, BlockVector3 pt2) {
        super(id);
        a = pt1;
        b = pt2;
    }

    @Override
    public boolean contains(BlockVector3 pt) {
        return in(pt.getX(), a.getX(), b.getX()) && in(pt.getY(), a.getY(), b.getY()) && in(pt.getZ(), a.getZ(), b.getZ());
    }

    private static boolean in(int v, int p, int q) {
        return v >= Math.min(p, q) && v <= Math.max(p, q);
    }
}
