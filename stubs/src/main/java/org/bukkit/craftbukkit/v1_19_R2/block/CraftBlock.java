// Stand-in for CraftBukkit's org.bukkit.craftbukkit.v1_19_R2.block.CraftBlock (Spigot 1.19.3): a block position in a world.
package org.bukkit.craftbukkit.v1_19_R2.block;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.Bisected;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.type.Slab;
import org.bukkit.block.data.type.Stairs;
import org.bukkit.craftbukkit.v1_19_R2.CraftWorld;
import org.bukkit.craftbukkit.v1_19_R2.block.data.CraftBlockData;

public class CraftBlock implements Block {

    private static final double P = 1.0 / 16;

    private final CraftWorld world;
    private final int x, y, z;

    public CraftBlock(CraftWorld world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public Material getType() {
        return world.getData(x, y, z).getMaterial();
    }

    @Override
    public void setType(Material type) {
        setBlockData(CraftBlockData.newData(type, null));
    }

    @Override
    public BlockData getBlockData() {
        return world.getData(x, y, z).clone();
    }

    @Override
    public void setBlockData(BlockData data) {
        if (data == null) {
            throw new IllegalArgumentException("data");
        }
        world.setData(x, y, z, ((CraftBlockData) data).clone());
    }

    // legacy data value: stairs facing E0 W1 S2 N3 (+4 upside down), top slabs 8
    @Override
    @Deprecated
    public byte getData() {
        BlockData data = world.getData(x, y, z);
        if (data instanceof Stairs) {
            Stairs s = (Stairs) data;
            int facing = s.getFacing() == BlockFace.EAST ? 0 : s.getFacing() == BlockFace.WEST ? 1 : s.getFacing() == BlockFace.SOUTH ? 2 : 3;
            return (byte) (facing + (s.getHalf() == Bisected.Half.TOP ? 4 : 0));
        }
        if (data instanceof Slab) {
            return (byte) (((Slab) data).getType() == Slab.Type.TOP ? 8 : 0);
        }
        return 0;
    }

    @Override
    public World getWorld() {
        return world;
    }

    @Override
    public int getX() {
        return x;
    }

    @Override
    public int getY() {
        return y;
    }

    @Override
    public int getZ() {
        return z;
    }

    @Override
    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    @Override
    public Block getRelative(int modX, int modY, int modZ) {
        return world.getBlockAt(x + modX, y + modY, z + modZ);
    }

    @Override
    public Block getRelative(BlockFace face) {
        return getRelative(face.getModX(), face.getModY(), face.getModZ());
    }

    @Override
    public boolean isLiquid() {
        Material type = getType();
        return type == Material.WATER || type == Material.LAVA;
    }

    @Override
    public boolean isPassable() {
        return getCollisionBoxes().isEmpty();
    }

    // collision shape as block-local boxes {minX, minY, minZ, maxX, maxY, maxZ}
    public List<double[]> getCollisionBoxes() {
        BlockData data = world.getData(x, y, z);
        String name = data.getMaterial().name();
        if (data instanceof Stairs) {
            return stairs((Stairs) data);
        }
        if (data instanceof Slab) {
            Slab.Type type = ((Slab) data).getType();
            return box(0, type == Slab.Type.TOP ? 0.5 : 0, 0, 1, type == Slab.Type.BOTTOM ? 0.5 : 1, 1);
        }
        if (name.endsWith("_CARPET")) {
            return box(0, 0, 0, 1, P, 1);
        }
        if (name.endsWith("CHEST")) {
            return box(P, 0, P, 15 * P, 14 * P, 15 * P);
        }
        if (name.endsWith("_WALL_SKULL") || name.endsWith("_WALL_HEAD")) {
            return box(4 * P, 4 * P, 8 * P, 12 * P, 12 * P, 1);
        }
        if (name.endsWith("_SKULL") || name.endsWith("_HEAD") && !name.equals("PISTON_HEAD")) {
            return box(4 * P, 0, 4 * P, 12 * P, 8 * P, 12 * P);
        }
        if (name.endsWith("_FENCE")) {
            return box(6 * P, 0, 6 * P, 10 * P, 1.5, 10 * P);
        }
        if (name.endsWith("AIR") || name.endsWith("SIGN") || name.endsWith("TORCH") || name.endsWith("GRASS") || name.endsWith("_BUTTON")
                || name.equals("WATER") || name.equals("LAVA") || name.equals("POPPY") || name.equals("DANDELION") || name.equals("FERN")
                || name.equals("RAIL") || name.equals("LEVER") || name.equals("VINE") || name.equals("SNOW") || name.equals("COBWEB")
                || name.equals("LADDER") || name.equals("MOVING_PISTON")) {
            return Collections.emptyList();
        }
        return box(0, 0, 0, 1, 1, 1);
    }

    private static List<double[]> box(double... b) {
        List<double[]> list = new ArrayList<>();
        list.add(b);
        return list;
    }

    // half slab plus the raised part on the facing side; inner/outer shapes add or drop a quarter
    private static List<double[]> stairs(Stairs s) {
        boolean top = s.getHalf() == Bisected.Half.TOP;
        List<double[]> boxes = box(0, top ? 0.5 : 0, 0, 1, top ? 1 : 0.5, 1);
        double y0 = top ? 0 : 0.5, y1 = top ? 0.5 : 1;
        BlockFace f = s.getFacing();
        BlockFace left = f == BlockFace.NORTH ? BlockFace.WEST : f == BlockFace.WEST ? BlockFace.SOUTH : f == BlockFace.SOUTH ? BlockFace.EAST : BlockFace.NORTH;
        switch (s.getShape()) {
            case OUTER_LEFT:
                boxes.add(quarter(f, left, y0, y1));
                break;
            case OUTER_RIGHT:
                boxes.add(quarter(f, left.getOppositeFace(), y0, y1));
                break;
            case INNER_LEFT:
                boxes.add(half(f, y0, y1));
                boxes.add(quarter(f.getOppositeFace(), left, y0, y1));
                break;
            case INNER_RIGHT:
                boxes.add(half(f, y0, y1));
                boxes.add(quarter(f.getOppositeFace(), left.getOppositeFace(), y0, y1));
                break;
            default:
                boxes.add(half(f, y0, y1));
        }
        return boxes;
    }

    private static double[] half(BlockFace side, double y0, double y1) {
        double x0 = side == BlockFace.EAST ? 0.5 : 0, x1 = side == BlockFace.WEST ? 0.5 : 1;
        double z0 = side == BlockFace.SOUTH ? 0.5 : 0, z1 = side == BlockFace.NORTH ? 0.5 : 1;
        return new double[]{x0, y0, z0, x1, y1, z1};
    }

    private static double[] quarter(BlockFace a, BlockFace b, double y0, double y1) {
        double[] h1 = half(a, y0, y1), h2 = half(b, y0, y1);
        return new double[]{Math.max(h1[0], h2[0]), y0, Math.max(h1[2], h2[2]), Math.min(h1[3], h2[3]), y1, Math.min(h1[5], h2[5])};
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CraftBlock)) {
            return false;
        }
        CraftBlock b = (CraftBlock) o;
        return b.world == world && b.x == x && b.y == y && b.z == z;
    }

    @Override
    public int hashCode() {
        return ((y * 31 + x) * 31 + z) * 31 + world.hashCode();
    }

    @Override
    public String toString() {
        return "CraftBlock{pos=BlockPosition{x=" + x + ", y=" + y + ", z=" + z + "},type=" + getType() + ",data=" + world.getData(x, y, z).getAsString() + "}";
    }
}
