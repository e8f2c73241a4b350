// Stand-in for CraftBukkit's org.bukkit.craftbukkit.v1_19_R1.entity.CraftPlayer (bare declaration).
package org.bukkit.craftbukkit.v1_19_R1.entity;

public class CraftPlayer extends CraftEntity {
    /**
     * Always throws, unlike CraftBukkit, which returns the player handle.
     */
    @Override public net.minecraft.server.level.EntityPlayer getHandle() { throw new UnsupportedOperationException(); }
}
