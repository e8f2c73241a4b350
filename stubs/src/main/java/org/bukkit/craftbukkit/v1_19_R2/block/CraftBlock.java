// Stand-in for CraftBukkit's org.bukkit.craftbukkit.v1_19_R2.block.CraftBlock (Spigot 1.19.3): a block position in a world.
package org.bukkit.craftbukkit.v1_19_R2.block;

import java.util.*;
import org.bukkit.*;
import org.bukkit.block.*;
import org.bukkit.block.data.*;
import org.bukkit.block.data.type.*;
import org.bukkit.craftbukkit.v1_19_R2.CraftWorld;
import org.bukkit.craftbukkit.v1_19_R2.block.data.CraftBlockData;

/**
 * Reads and writes one position in its CraftWorld's block map, and setType applies no physics,
 * unlike CraftBukkit, where setType applies physics by default. getData gives legacy values only
 * for stairs and slabs, with 0 for all other blocks. getCollisionBoxes approximates shapes from
 * material names, unlike vanilla: fences are a lone post without arms, wall heads ignore their
 * facing, and snow layers never collide.
 */
public class CraftBlock implements Block {

    private static final double P = 1.0 / 16;
    private static final List<String> NO_SHAPE = Arrays.asList("WATER", "LAVA", "POPPY", "DANDELION", "FERN", "RAIL", "LEVER", "VINE",
            "SNOW", "COBWEB", "LADDER", "MOVING_PISTON");

    private final CraftWorld world;
    private final int x, y, z;

    public CraftBlock(CraftWorld world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override public Material getType() { return world.getData(x, y, z).getMaterial(); }
    @Override public void setType(Material type) { setBlockData(CraftBlockData.newData(type, null)); }
    @Override public BlockData getBlockData() { return world.getData(x, y, z).clone(); }
    @Override public void setBlockData(BlockData data) { world.setData(x, y, z, ((CraftBlockData) data).clone()); }

    // legacy data value: stairs facing E0 W1 S2 N3 (+4 upside down), top slabs 8
    @Override
    @Deprecated
    public byte getData() {
        BlockData data = world.getData(x, y, z);
        if (data instanceof Stairs) {
            Stairs s = (Stairs) data;
            return (byte) (Arrays.asList(BlockFace.EAST, BlockFace.WEST, BlockFace.SOUTH, BlockFace.NORTH).indexOf(s.getFacing())
                    + (s.getHalf() == Bisected.Half.TOP ? 4 : 0));
        }
        return (byte) (data instanceof Slab && ((Slab) data).getType() == Slab.Type.TOP ? 8 : 0);
    }

    @Override public World getWorld() { return world; }
    @Override public int getX() { return x; }
    @Override public int getY() { return y; }
    @Override public int getZ() { return z; }
    @Override public Location getLocation() { return new Location(world, x, y, z); }
    @Override public Block getRelative(int modX, int modY, int modZ) { return world.getBlockAt(x + modX, y + modY, z + modZ); }
    @Override public Block getRelative(BlockFace face) { return getRelative(face.getModX(), face.getModY(), face.getModZ()); }
    @Override public boolean isLiquid() { return getType() == Material.WATER || getType() == Material.LAVA; }

    // collision shape as block-local boxes {minX, minY, minZ, maxX, maxY, maxZ}
    public List<double[]> getCollisionBoxes() {
        BlockData data = world.getData(x, y, z);
        String name = data.getMaterial().name();
        List<double[]> boxes = new ArrayList<>();
        if (data instanceof Stairs) {
            stairs((Stairs) data, boxes);
        } else if (data instanceof Slab) {
            Slab.Type type = ((Slab) data).getType();
            boxes.add(new double[]{0, type == Slab.Type.TOP ? 0.5 : 0, 0, 1, type == Slab.Type.BOTTOM ? 0.5 : 1, 1});
        } else if (name.endsWith("_CARPET")) {
            boxes.add(new double[]{0, 0, 0, 1, P, 1});
        } else if (name.endsWith("CHEST")) {
            boxes.add(new double[]{P, 0, P, 15 * P, 14 * P, 15 * P});
        } else if (name.endsWith("_WALL_SKULL") || name.endsWith("_WALL_HEAD")) {
            boxes.add(new double[]{4 * P, 4 * P, 8 * P, 12 * P, 12 * P, 1});
        } else if (name.endsWith("_SKULL") || name.endsWith("_HEAD") && !name.equals("PISTON_HEAD")) {
            boxes.add(new double[]{4 * P, 0, 4 * P, 12 * P, 8 * P, 12 * P});
        } else if (name.endsWith("_FENCE")) {
            boxes.add(new double[]{6 * P, 0, 6 * P, 10 * P, 1.5, 10 * P});
        } else if (!name.matches(".*(AIR|SIGN|TORCH|GRASS|_BUTTON)") && !NO_SHAPE.contains(name)) {
            boxes.add(new double[]{0, 0, 0, 1, 1, 1});
        }
        return boxes;
    }

    // half slab plus the raised half on the facing side; inner shapes add a quarter, outer ones keep a quarter
    private static void stairs(Stairs s, List<double[]> boxes) {
        boolean top = s.getHalf() == Bisected.Half.TOP;
        double y0 = top ? 0 : 0.5, y1 = top ? 0.5 : 1;
        boxes.add(new double[]{0, top ? 0.5 : 0, 0, 1, top ? 1 : 0.5, 1});
        BlockFace f = s.getFacing(), back = f.getOppositeFace();
        BlockFace left = f == BlockFace.NORTH ? BlockFace.WEST : f == BlockFace.WEST ? BlockFace.SOUTH : f == BlockFace.SOUTH ? BlockFace.EAST : BlockFace.NORTH;
        Stairs.Shape shape = s.getShape();
        if (shape == Stairs.Shape.OUTER_LEFT || shape == Stairs.Shape.OUTER_RIGHT) {
            boxes.add(quarter(f, shape == Stairs.Shape.OUTER_LEFT ? left : left.getOppositeFace(), y0, y1));
            return;
        }
        boxes.add(quarter(f, f, y0, y1));
        if (shape != Stairs.Shape.STRAIGHT) {
            boxes.add(quarter(back, shape == Stairs.Shape.INNER_LEFT ? left : left.getOppositeFace(), y0, y1));
        }
    }

    // the part of the block on both the a and the b side
    private static double[] quarter(BlockFace a, BlockFace b, double y0, double y1) {
        double[] box = {0, y0, 0, 1, y1, 1};
        for (BlockFace side : new BlockFace[]{a, b}) {
            if (side == BlockFace.EAST) box[0] = 0.5;
            if (side == BlockFace.WEST) box[3] = 0.5;
            if (side == BlockFace.SOUTH) box[2] = 0.5;
            if (side == BlockFace.NORTH) box[5] = 0.5;
        }
        return box;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CraftBlock && ((CraftBlock) o).world == world && ((CraftBlock) o).x == x && ((CraftBlock) o).y == y && ((CraftBlock) o).z == z;
    }

    @Override public int hashCode() { return ((y * 31 + x) * 31 + z) * 31 + world.hashCode(); }
}
