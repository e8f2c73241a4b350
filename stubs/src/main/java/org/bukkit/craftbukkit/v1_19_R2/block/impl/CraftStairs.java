// Stand-in for CraftBukkit's org.bukkit.craftbukkit.v1_19_R2.block.impl.CraftStairs (Spigot 1.19.3): stairs block data.
package org.bukkit.craftbukkit.v1_19_R2.block.impl;

import java.util.*;
import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.type.Stairs;
import org.bukkit.craftbukkit.v1_19_R2.block.data.CraftBlockData;

public final class CraftStairs extends CraftBlockData implements Stairs {

    private BlockFace facing = BlockFace.NORTH;
    private Half half = Half.BOTTOM;
    private Shape shape = Shape.STRAIGHT;

    public CraftStairs(Material material) { super(material); }

    @Override
    protected boolean setProperty(String key, String value) {
        switch (key) {
            case "facing":
                setFacing(BlockFace.valueOf(value));
                return true;
            case "half":
                half = Half.valueOf(value);
                return true;
            case "shape":
                shape = Shape.valueOf(value);
                return true;
            default:
                return false;
        }
    }

    /**
     * The string lacks waterlogged, which CraftBukkit's stairs state always lists, and setProperty
     * rejects a waterlogged key that CraftBukkit accepts.
     */
    @Override protected String properties() { return "[facing=" + facing + ",half=" + half + ",shape=" + shape + "]"; }
    @Override public Shape getShape() { return shape; }
    @Override public void setShape(Shape shape) { this.shape = shape; }
    @Override public Half getHalf() { return half; }
    @Override public void setHalf(Half half) { this.half = half; }
    @Override public BlockFace getFacing() { return facing; }
    @Override public Set<BlockFace> getFaces() { return EnumSet.of(BlockFace.NORTH, BlockFace.EAST, BlockFace.SOUTH, BlockFace.WEST); }

    @Override
    public void setFacing(BlockFace facing) {
        if (!getFaces().contains(facing)) throw new IllegalArgumentException("Invalid face " + facing);
        this.facing = facing;
    }
}
