// Stand-in for CraftBukkit's org.bukkit.craftbukkit.v1_18_R1.entity.CraftEntity (bare declaration).
package org.bukkit.craftbukkit.v1_18_R1.entity;

public class CraftEntity {
    /**
     * Always throws, unlike CraftBukkit, which returns the entity handle.
     */
    public net.minecraft.world.entity.Entity getHandle() { throw new UnsupportedOperationException(); }
}
