// Stand-in for CraftBukkit's org.bukkit.craftbukkit.v1_19_R2.CraftWorld (Spigot 1.19.3): a flat world over a block map.
package org.bukkit.craftbukkit.v1_19_R2;

import java.util.*;
import net.minecraft.server.level.*;
import net.minecraft.world.entity.decoration.EntityArmorStand;
import org.bukkit.*;
import org.bukkit.block.*;
import org.bukkit.craftbukkit.v1_19_R2.block.CraftBlock;
import org.bukkit.craftbukkit.v1_19_R2.block.data.CraftBlockData;
import org.bukkit.entity.*;
import org.bukkit.event.block.*;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.util.RayTraceResult;
import org.bukkit.util.Vector;

/**
 * Holds a flat world in a block map: unstored blocks are the ground material up to y 63 and air
 * above, and no generator, lighting or physics runs. Unlike CraftBukkit, spawnEntity ignores the
 * requested type and always adds an armor stand. getLoadedChunks loads nothing; it reports every
 * chunk within 10 of the origin chunk and of each player's chunk, with no configured view
 * distance. pistonExtend and pistonRetract act out piston moves, firing the piston event before
 * any block changes.
 */
public class CraftWorld implements World {

    private static final int MIN_HEIGHT = -64, MAX_HEIGHT = 320, VIEW_DISTANCE = 10;

    private final WorldServer world;
    private final String name;
    private final CraftBlockData ground, air = CraftBlockData.newData(Material.AIR, null);
    private final Map<Long, CraftBlockData> blocks = new HashMap<>();

    public CraftWorld(WorldServer world, String name, Material ground) {
        this.world = world;
        this.name = name;
        this.ground = CraftBlockData.newData(ground, null);
    }

    public WorldServer getHandle() { return world; }
    @Override public String getName() { return name; }

    private static long key(int x, int y, int z) {
        return ((long) x & 0x3FFFFFF) << 38 | ((long) z & 0x3FFFFFF) << 12 | ((long) y & 0xFFF);
    }

    // stored state, or the flat generator's: ground up to y 63, air above
    public CraftBlockData getData(int x, int y, int z) {
        CraftBlockData data = y < MIN_HEIGHT || y >= MAX_HEIGHT ? air : blocks.get(key(x, y, z));
        return data != null ? data : y <= 63 ? ground : air;
    }

    public void setData(int x, int y, int z, CraftBlockData data) { if (y >= MIN_HEIGHT && y < MAX_HEIGHT) blocks.put(key(x, y, z), data); }
    @Override public Block getBlockAt(int x, int y, int z) { return new CraftBlock(this, x, y, z); }
    @Override public Block getBlockAt(Location l) { return getBlockAt(l.getBlockX(), l.getBlockY(), l.getBlockZ()); }

    // spawn chunks around (0, 0) and the chunks in view of each player
    @Override
    public Chunk[] getLoadedChunks() {
        Map<Long, Chunk> chunks = new LinkedHashMap<>();
        List<Player> centres = getPlayers();
        for (int i = -1; i < centres.size(); i++) {
            int px = i < 0 ? 0 : centres.get(i).getLocation().getBlockX() >> 4, pz = i < 0 ? 0 : centres.get(i).getLocation().getBlockZ() >> 4;
            for (int cx = px - VIEW_DISTANCE; cx <= px + VIEW_DISTANCE; cx++) {
                for (int cz = pz - VIEW_DISTANCE; cz <= pz + VIEW_DISTANCE; cz++) {
                    chunks.putIfAbsent((long) cx << 32 | (cz & 0xFFFFFFFFL), new CraftChunk(this, cx, cz));
                }
            }
        }
        return chunks.values().toArray(new Chunk[0]);
    }

    @Override
    public List<Entity> getEntities() {
        List<Entity> list = new ArrayList<>();
        for (net.minecraft.world.entity.Entity e : world.getEntities()) list.add(e.getBukkitEntity());
        return list;
    }

    @Override
    public List<Player> getPlayers() {
        List<Player> list = new ArrayList<>();
        for (net.minecraft.world.entity.Entity e : world.getEntities()) {
            if (e instanceof EntityPlayer) list.add(((EntityPlayer) e).getBukkitEntity());
        }
        return list;
    }

    // armor stands only
    @Override
    public Entity spawnEntity(Location l, EntityType type) {
        EntityArmorStand stand = new EntityArmorStand(world, l.getX(), l.getY(), l.getZ());
        stand.o(l.getYaw());
        stand.p(l.getPitch());
        world.addFreshEntity(stand, CreatureSpawnEvent.SpawnReason.CUSTOM);
        return stand.getBukkitEntity();
    }

    // the first block along the ray whose collision boxes the ray meets is the hit
    @Override
    public RayTraceResult rayTraceBlocks(Location start, Vector direction, double maxDistance) {
        Vector dir = direction.clone().normalize().multiply(maxDistance);
        double[] from = {start.getX(), start.getY(), start.getZ()}, v = {dir.getX(), dir.getY(), dir.getZ()};
        int[] pos = new int[3], step = new int[3];
        double[] delta = new double[3], next = new double[3];
        for (int i = 0; i < 3; i++) {
            // as Minecraft: from slightly before the start to slightly past the end
            double g = from[i] - v[i] * 1.0E-7, len = v[i] * (1 + 2.0E-7);
            pos[i] = (int) Math.floor(g);
            step[i] = len > 0 ? 1 : len < 0 ? -1 : 0;
            delta[i] = step[i] == 0 ? Double.MAX_VALUE : step[i] / len;
            double frac = g - Math.floor(g);
            next[i] = delta[i] * (step[i] > 0 ? 1 - frac : frac);
        }
        RayTraceResult hit = clip(pos, from, v);
        while (hit == null && (next[0] <= 1 || next[1] <= 1 || next[2] <= 1)) {
            int axis = next[0] < next[1] ? (next[0] < next[2] ? 0 : 2) : (next[1] < next[2] ? 1 : 2);
            pos[axis] += step[axis];
            next[axis] += delta[axis];
            hit = clip(pos, from, v);
        }
        return hit;
    }

    // Minecraft's clip: a point 1/1000 along the ray inside a box is the hit, else the nearest entered face
    private RayTraceResult clip(int[] pos, double[] from, double[] v) {
        CraftBlock block = (CraftBlock) getBlockAt(pos[0], pos[1], pos[2]);
        double best = 1;
        BlockFace face = null;
        for (double[] b : block.getCollisionBoxes()) {
            boolean inside = true;
            for (int i = 0; i < 3; i++) {
                double local = from[i] + v[i] * 0.001 - pos[i];
                inside &= local >= b[i] && local < b[i + 3];
            }
            if (inside) {
                int axis = Math.abs(v[0]) >= Math.abs(v[1]) && Math.abs(v[0]) >= Math.abs(v[2]) ? 0 : Math.abs(v[1]) >= Math.abs(v[2]) ? 1 : 2;
                return new RayTraceResult(new Vector(from[0] + v[0] * 0.001, from[1] + v[1] * 0.001, from[2] + v[2] * 0.001), block, face(axis, v[axis] < 0));
            }
            for (int axis = 0; axis < 3; axis++) {
                if (Math.abs(v[axis]) <= 1.0E-7) continue;
                double t = (pos[axis] + (v[axis] > 0 ? b[axis] : b[axis + 3]) - from[axis]) / v[axis];
                boolean within = t > 0 && t < best;
                for (int o = 0; o < 3; o++) {
                    double c = from[o] + t * v[o];
                    within &= o == axis || pos[o] + b[o] - 1.0E-7 < c && c < pos[o] + b[o + 3] + 1.0E-7;
                }
                if (within) {
                    best = t;
                    face = face(axis, v[axis] < 0);
                }
            }
        }
        return face == null ? null : new RayTraceResult(new Vector(from[0] + best * v[0], from[1] + best * v[1], from[2] + best * v[2]), block, face);
    }

    // the face on the positive or negative side of an axis
    private static BlockFace face(int axis, boolean positive) {
        return axis == 0 ? (positive ? BlockFace.EAST : BlockFace.WEST) : axis == 1 ? (positive ? BlockFace.UP : BlockFace.DOWN) : (positive ? BlockFace.SOUTH : BlockFace.NORTH);
    }

    private static boolean movable(Block b) {
        Material type = b.getType();
        return type != Material.BEDROCK && type != Material.PISTON_HEAD && type != Material.MOVING_PISTON && b.getY() >= MIN_HEIGHT && b.getY() < MAX_HEIGHT;
    }

    private boolean fire(BlockPistonEvent event) {
        world.getCraftServer().getPluginManager().callEvent(event);
        return !event.isCancelled();
    }

    // host: a piston facing dir pushes the blocks in front of it (up to the first air or liquid, at most 12)
    public boolean pistonExtend(Block piston, BlockFace dir) {
        List<Block> line = new ArrayList<>();
        for (Block b = piston.getRelative(dir); !b.getType().name().endsWith("AIR") && !b.isLiquid(); b = b.getRelative(dir)) {
            // Only bedrock, piston parts and blocks outside the height range stop a push here,
            // whereas vanilla also refuses blocks such as obsidian and breaks fragile blocks like
            // torches instead of pushing them.
            if (line.size() >= 12 || !movable(b) || !movable(b.getRelative(dir))) return false;
            line.add(b);
        }
        if (!fire(new BlockPistonExtendEvent(piston, Collections.unmodifiableList(line), dir))) {
            return false;
        }
        for (int i = line.size() - 1; i >= 0; i--) {
            line.get(i).getRelative(dir).setBlockData(line.get(i).getBlockData());
        }
        // The head is placed with default block data, and the piston block itself is left
        // unchanged, while vanilla marks the piston extended and points the head along the push.
        piston.getRelative(dir).setType(Material.PISTON_HEAD);
        return true;
    }

    // host: the piston facing dir retracts; a sticky one pulls the block two away back by one
    public boolean pistonRetract(Block piston, BlockFace dir) {
        Block head = piston.getRelative(dir), pulled = head.getRelative(dir);
        boolean pull = piston.getType() == Material.STICKY_PISTON && !pulled.getType().name().endsWith("AIR") && !pulled.isLiquid() && movable(pulled);
        if (!fire(new BlockPistonRetractEvent(piston, pull ? Collections.singletonList(pulled) : Collections.<Block>emptyList(), dir.getOppositeFace()))) {
            return false;
        }
        if (head.getType() == Material.PISTON_HEAD) head.setType(Material.AIR);
        if (pull) {
            head.setBlockData(pulled.getBlockData());
            pulled.setType(Material.AIR);
        }
        return true;
    }
}
