// Stand-in for Minecraft 1.19.3's net.minecraft.world.level.World (a level; Bukkit's view is its CraftWorld).
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import org.bukkit.craftbukkit.v1_19_R2.*;

public abstract class World {

    private final CraftServer server;
    protected CraftWorld world;

    protected World(CraftServer server) { this.server = server; }
    public CraftWorld getWorld() { return world; }
    public CraftServer getCraftServer() { return server; }
    public abstract void removeEntity(Entity entity);
}
