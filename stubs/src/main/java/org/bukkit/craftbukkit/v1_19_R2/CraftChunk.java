// Stand-in for CraftBukkit's org.bukkit.craftbukkit.v1_19_R2.CraftChunk (Spigot 1.19.3): a loaded 16x16 column.
package org.bukkit.craftbukkit.v1_19_R2;

import java.util.ArrayList;
import java.util.List;
import org.bukkit.Chunk;
import org.bukkit.World;
import org.bukkit.entity.Entity;

public class CraftChunk implements Chunk {

    private final CraftWorld world;
    private final int x, z;

    public CraftChunk(CraftWorld world, int x, int z) {
        this.world = world;
        this.x = x;
        this.z = z;
    }

    @Override
    public int getX() {
        return x;
    }

    @Override
    public int getZ() {
        return z;
    }

    @Override
    public World getWorld() {
        return world;
    }

    @Override
    public Entity[] getEntities() {
        List<Entity> list = new ArrayList<>();
        for (net.minecraft.world.entity.Entity e : world.getHandle().getEntities()) {
            if (((int) Math.floor(e.getX()) >> 4) == x && ((int) Math.floor(e.getZ()) >> 4) == z) {
                list.add(e.getBukkitEntity());
            }
        }
        return list.toArray(new Entity[0]);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CraftChunk && ((CraftChunk) o).world == world && ((CraftChunk) o).x == x && ((CraftChunk) o).z == z;
    }

    @Override
    public int hashCode() {
        return (x * 31 + z) * 31 + world.hashCode();
    }

    @Override
    public String toString() {
        return "CraftChunk{x=" + x + "z=" + z + "}";
    }
}
