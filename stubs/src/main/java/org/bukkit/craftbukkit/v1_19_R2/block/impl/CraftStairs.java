// Stand-in for CraftBukkit's org.bukkit.craftbukkit.v1_19_R2.block.impl.CraftStairs (Spigot 1.19.3): stairs block data.
package org.bukkit.craftbukkit.v1_19_R2.block.impl;

import java.util.EnumSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.type.Stairs;
import org.bukkit.craftbukkit.v1_19_R2.block.data.CraftBlockData;

public final class CraftStairs extends CraftBlockData implements Stairs {

    private static final Set<BlockFace> FACES = EnumSet.of(BlockFace.NORTH, BlockFace.EAST, BlockFace.SOUTH, BlockFace.WEST);

    private BlockFace facing = BlockFace.NORTH;
    private Half half = Half.BOTTOM;
    private Shape shape = Shape.STRAIGHT;
    private boolean waterlogged;

    public CraftStairs(Material material) {
        super(material);
    }

    @Override
    protected boolean setProperty(String key, String value) {
        switch (key) {
            case "facing":
                BlockFace f = parseEnum(BlockFace.class, value);
                if (f == null || !FACES.contains(f)) return false;
                facing = f;
                return true;
            case "half":
                Half h = parseEnum(Half.class, value);
                if (h == null) return false;
                half = h;
                return true;
            case "shape":
                Shape s = parseEnum(Shape.class, value);
                if (s == null) return false;
                shape = s;
                return true;
            case "waterlogged":
                if (!value.equals("true") && !value.equals("false")) return false;
                waterlogged = Boolean.parseBoolean(value);
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void getProperties(Map<String, String> out) {
        out.put("facing", facing.name().toLowerCase(Locale.ROOT));
        out.put("half", half.name().toLowerCase(Locale.ROOT));
        out.put("shape", shape.name().toLowerCase(Locale.ROOT));
        out.put("waterlogged", String.valueOf(waterlogged));
    }

    @Override
    public Shape getShape() {
        return shape;
    }

    @Override
    public void setShape(Shape shape) {
        this.shape = shape;
    }

    @Override
    public Half getHalf() {
        return half;
    }

    @Override
    public void setHalf(Half half) {
        this.half = half;
    }

    @Override
    public BlockFace getFacing() {
        return facing;
    }

    @Override
    public void setFacing(BlockFace facing) {
        if (!FACES.contains(facing)) {
            throw new IllegalArgumentException("Invalid face, only " + FACES + " are allowed for this property!");
        }
        this.facing = facing;
    }

    @Override
    public Set<BlockFace> getFaces() {
        return EnumSet.copyOf(FACES);
    }
}
