// Stand-in for CraftBukkit's org.bukkit.craftbukkit.v1_19_R2.CraftChunk (Spigot 1.19.3): a loaded 16x16 column.
package org.bukkit.craftbukkit.v1_19_R2;

import java.util.*;
import org.bukkit.*;
import org.bukkit.entity.Entity;

public class CraftChunk implements Chunk {

    private final CraftWorld world;
    private final int x, z;

    public CraftChunk(CraftWorld world, int x, int z) {
        this.world = world;
        this.x = x;
        this.z = z;
    }

    @Override public int getX() { return x; }
    @Override public int getZ() { return z; }
    @Override public World getWorld() { return world; }

    @Override
    public Entity[] getEntities() {
        List<Entity> list = new ArrayList<>();
        for (net.minecraft.world.entity.Entity e : world.getHandle().getEntities()) {
            if (((int) Math.floor(e.getX()) >> 4) == x && ((int) Math.floor(e.getZ()) >> 4) == z) list.add(e.getBukkitEntity());
        }
        return list.toArray(new Entity[0]);
    }
}
