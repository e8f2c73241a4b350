// Stand-in for WorldEdit 7's com.sk89q.worldedit.math.BlockVector3.
package com.sk89q.worldedit.math;

public final class BlockVector3 {
    private final int x, y, z;

    private BlockVector3(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public static BlockVector3 at(int x, int y, int z) {
        return new BlockVector3(x, y, z);
    }

    // Coordinates are floored to the block that holds the point.
    public static BlockVector3 at(double x, double y, double z) {
        return at((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    public BlockVector3 getMinimum(BlockVector3 v) {
        return at(Math.min(x, v.x), Math.min(y, v.y), Math.min(z, v.z));
    }

    public BlockVector3 getMaximum(BlockVector3 v) {
        return at(Math.max(x, v.x), Math.max(y, v.y), Math.max(z, v.z));
    }

    public boolean containedWithin(BlockVector3 min, BlockVector3 max) {
        return x >= min.x && x <= max.x && y >= min.y && y <= max.y && z >= min.z && z <= max.z;
    }

    @Override
    public String toString() {
        return "(" + x + ", " + y + ", " + z + ")";
    }
}
