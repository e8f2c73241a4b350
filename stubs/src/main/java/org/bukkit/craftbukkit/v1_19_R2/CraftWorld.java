// Stand-in for CraftBukkit's org.bukkit.craftbukkit.v1_19_R2.CraftWorld (Spigot 1.19.3): a flat world over a block map.
package org.bukkit.craftbukkit.v1_19_R2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.server.level.EntityPlayer;
import net.minecraft.server.level.WorldServer;
import net.minecraft.world.entity.decoration.EntityArmorStand;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.craftbukkit.v1_19_R2.block.CraftBlock;
import org.bukkit.craftbukkit.v1_19_R2.block.data.CraftBlockData;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockPistonExtendEvent;
import org.bukkit.event.block.BlockPistonRetractEvent;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.util.RayTraceResult;
import org.bukkit.util.Vector;

public class CraftWorld implements World {

    public static final int MIN_HEIGHT = -64, MAX_HEIGHT = 320, GROUND = 63, VIEW_DISTANCE = 10, PUSH_LIMIT = 12;

    private final WorldServer world;
    private final String name;
    private final CraftBlockData ground;
    private final CraftBlockData air = CraftBlockData.newData(Material.AIR, null);
    private final Map<Long, CraftBlockData> blocks = new HashMap<>();

    public CraftWorld(WorldServer world, String name, Material ground) {
        this.world = world;
        this.name = name;
        this.ground = CraftBlockData.newData(ground, null);
    }

    public WorldServer getHandle() {
        return world;
    }

    @Override
    public String getName() {
        return name;
    }

    private static long key(int x, int y, int z) {
        return ((long) x & 0x3FFFFFF) << 38 | ((long) z & 0x3FFFFFF) << 12 | ((long) y & 0xFFF);
    }

    // stored state, or the flat generator's: ground up to y 63, air above
    public CraftBlockData getData(int x, int y, int z) {
        if (y < MIN_HEIGHT || y >= MAX_HEIGHT) {
            return air;
        }
        CraftBlockData data = blocks.get(key(x, y, z));
        return data != null ? data : y <= GROUND ? ground : air;
    }

    public void setData(int x, int y, int z, CraftBlockData data) {
        if (y >= MIN_HEIGHT && y < MAX_HEIGHT) {
            blocks.put(key(x, y, z), data);
        }
    }

    @Override
    public Block getBlockAt(int x, int y, int z) {
        return new CraftBlock(this, x, y, z);
    }

    @Override
    public Block getBlockAt(Location location) {
        return getBlockAt(location.getBlockX(), location.getBlockY(), location.getBlockZ());
    }

    // spawn chunks around (0, 0) and the chunks in view of each player
    @Override
    public Chunk[] getLoadedChunks() {
        Set<Long> seen = new LinkedHashSet<>();
        List<Chunk> chunks = new ArrayList<>();
        List<int[]> centres = new ArrayList<>();
        centres.add(new int[]{0, 0});
        for (net.minecraft.world.entity.Entity e : world.getEntities()) {
            if (e instanceof EntityPlayer) {
                centres.add(new int[]{(int) Math.floor(e.getX()) >> 4, (int) Math.floor(e.getZ()) >> 4});
            }
        }
        for (int[] c : centres) {
            for (int cx = c[0] - VIEW_DISTANCE; cx <= c[0] + VIEW_DISTANCE; cx++) {
                for (int cz = c[1] - VIEW_DISTANCE; cz <= c[1] + VIEW_DISTANCE; cz++) {
                    if (seen.add((long) cx << 32 | (cz & 0xFFFFFFFFL))) {
                        chunks.add(new CraftChunk(this, cx, cz));
                    }
                }
            }
        }
        return chunks.toArray(new Chunk[0]);
    }

    @Override
    public List<Entity> getEntities() {
        List<Entity> list = new ArrayList<>();
        for (net.minecraft.world.entity.Entity e : world.getEntities()) {
            list.add(e.getBukkitEntity());
        }
        return list;
    }

    @Override
    public List<Player> getPlayers() {
        List<Player> list = new ArrayList<>();
        for (net.minecraft.world.entity.Entity e : world.getEntities()) {
            if (e instanceof EntityPlayer) {
                list.add(((EntityPlayer) e).getBukkitEntity());
            }
        }
        return list;
    }

    @Override
    public Entity spawnEntity(Location location, EntityType type) {
        if (type != EntityType.ARMOR_STAND) {
            throw new IllegalArgumentException("Cannot spawn an entity for " + type);
        }
        EntityArmorStand stand = new EntityArmorStand(world, location.getX(), location.getY(), location.getZ());
        stand.o(location.getYaw());
        stand.p(location.getPitch());
        world.addFreshEntity(stand, CreatureSpawnEvent.SpawnReason.CUSTOM);
        return stand.getBukkitEntity();
    }

    // walks the blocks along the ray; the first block whose collision boxes the ray meets is the hit
    @Override
    public RayTraceResult rayTraceBlocks(Location start, Vector direction, double maxDistance) {
        if (direction.lengthSquared() <= 0) {
            throw new IllegalArgumentException("Direction's magnitude is 0!");
        }
        if (maxDistance < 0) {
            return null;
        }
        Vector dir = direction.clone().normalize().multiply(maxDistance);
        double[] from = {start.getX(), start.getY(), start.getZ()};
        double[] to = {from[0] + dir.getX(), from[1] + dir.getY(), from[2] + dir.getZ()};
        double[] d = new double[3], g = new double[3];
        for (int i = 0; i < 3; i++) {
            d[i] = to[i] + (to[i] - from[i]) * 1.0E-7;
            g[i] = from[i] - (to[i] - from[i]) * 1.0E-7;
        }
        int[] pos = {floor(g[0]), floor(g[1]), floor(g[2])};
        RayTraceResult hit = clip(pos, from, to);
        if (hit != null) {
            return hit;
        }
        int[] step = new int[3];
        double[] delta = new double[3], next = new double[3];
        for (int i = 0; i < 3; i++) {
            double len = d[i] - g[i];
            step[i] = len > 0 ? 1 : len < 0 ? -1 : 0;
            delta[i] = step[i] == 0 ? Double.MAX_VALUE : step[i] / len;
            double frac = g[i] - Math.floor(g[i]);
            next[i] = delta[i] * (step[i] > 0 ? 1 - frac : frac);
        }
        while (next[0] <= 1 || next[1] <= 1 || next[2] <= 1) {
            int axis = next[0] < next[1] ? (next[0] < next[2] ? 0 : 2) : (next[1] < next[2] ? 1 : 2);
            pos[axis] += step[axis];
            next[axis] += delta[axis];
            hit = clip(pos, from, to);
            if (hit != null) {
                return hit;
            }
        }
        return null;
    }

    private static int floor(double v) {
        return (int) Math.floor(v);
    }

    // Minecraft's shape clip: the point 1/1000 along the ray inside the shape is the hit, else the nearest entered face
    private RayTraceResult clip(int[] pos, double[] from, double[] to) {
        CraftBlock block = (CraftBlock) getBlockAt(pos[0], pos[1], pos[2]);
        List<double[]> boxes = block.getCollisionBoxes();
        double[] v = {to[0] - from[0], to[1] - from[1], to[2] - from[2]};
        if (boxes.isEmpty() || v[0] * v[0] + v[1] * v[1] + v[2] * v[2] < 1.0E-7) {
            return null;
        }
        double[] p = {from[0] + v[0] * 0.001, from[1] + v[1] * 0.001, from[2] + v[2] * 0.001};
        for (double[] b : boxes) {
            boolean inside = true;
            for (int i = 0; i < 3; i++) {
                double local = p[i] - pos[i];
                inside &= local >= b[i] && local < b[i + 3];
            }
            if (inside) {
                int axis = Math.abs(v[0]) >= Math.abs(v[1]) && Math.abs(v[0]) >= Math.abs(v[2]) ? 0 : Math.abs(v[1]) >= Math.abs(v[2]) ? 1 : 2;
                return new RayTraceResult(new Vector(p[0], p[1], p[2]), block, face(axis, v[axis] < 0));
            }
        }
        double best = 1;
        BlockFace face = null;
        for (double[] b : boxes) {
            for (int axis = 0; axis < 3; axis++) {
                if (Math.abs(v[axis]) <= 1.0E-7) {
                    continue;
                }
                boolean positive = v[axis] > 0;
                double plane = pos[axis] + (positive ? b[axis] : b[axis + 3]);
                double t = (plane - from[axis]) / v[axis];
                if (t <= 0 || t >= best) {
                    continue;
                }
                boolean within = true;
                for (int o = 0; o < 3; o++) {
                    if (o != axis) {
                        double c = from[o] + t * v[o];
                        within &= pos[o] + b[o] - 1.0E-7 < c && c < pos[o] + b[o + 3] + 1.0E-7;
                    }
                }
                if (within) {
                    best = t;
                    face = face(axis, !positive);
                }
            }
        }
        return face == null ? null : new RayTraceResult(new Vector(from[0] + best * v[0], from[1] + best * v[1], from[2] + best * v[2]), block, face);
    }

    // the face on the positive or negative side of an axis
    private static BlockFace face(int axis, boolean positive) {
        return axis == 0 ? (positive ? BlockFace.EAST : BlockFace.WEST) : axis == 1 ? (positive ? BlockFace.UP : BlockFace.DOWN) : (positive ? BlockFace.SOUTH : BlockFace.NORTH);
    }

    // host: a piston facing dir pushes the line of blocks in front of it (up to the first air, at most 12)
    public boolean pistonExtend(Block piston, BlockFace dir) {
        List<Block> line = new ArrayList<>();
        Block b = piston.getRelative(dir);
        while (!b.getType().name().endsWith("AIR") && !b.isLiquid()) {
            Material type = b.getType();
            if (line.size() >= PUSH_LIMIT || type == Material.BEDROCK || type == Material.PISTON_HEAD || type == Material.MOVING_PISTON
                    || b.getY() + dir.getModY() < MIN_HEIGHT || b.getY() + dir.getModY() >= MAX_HEIGHT) {
                return false;
            }
            line.add(b);
            b = b.getRelative(dir);
        }
        BlockPistonExtendEvent event = new BlockPistonExtendEvent(piston, Collections.unmodifiableList(line), dir);
        world.getCraftServer().getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            return false;
        }
        for (int i = line.size() - 1; i >= 0; i--) {
            line.get(i).getRelative(dir).setBlockData(line.get(i).getBlockData());
        }
        piston.getRelative(dir).setType(Material.PISTON_HEAD);
        return true;
    }

    // host: the piston facing dir retracts; a sticky one pulls the block two away back by one
    public boolean pistonRetract(Block piston, BlockFace dir) {
        Block head = piston.getRelative(dir);
        Block pulled = head.getRelative(dir);
        Material type = pulled.getType();
        boolean pull = piston.getType() == Material.STICKY_PISTON && !type.name().endsWith("AIR") && !pulled.isLiquid()
                && type != Material.BEDROCK && type != Material.PISTON_HEAD && type != Material.MOVING_PISTON;
        List<Block> blocks = pull ? Collections.singletonList(pulled) : Collections.<Block>emptyList();
        BlockPistonRetractEvent event = new BlockPistonRetractEvent(piston, blocks, dir.getOppositeFace());
        world.getCraftServer().getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            return false;
        }
        if (head.getType() == Material.PISTON_HEAD) {
            head.setType(Material.AIR);
        }
        if (pull) {
            head.setBlockData(pulled.getBlockData());
            pulled.setType(Material.AIR);
        }
        return true;
    }

    @Override
    public String toString() {
        return "CraftWorld{name=" + name + "}";
    }
}
