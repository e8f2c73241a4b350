// Stand-in for CraftBukkit's org.bukkit.craftbukkit.v1_18_R1.CraftWorld (bare declaration).
package org.bukkit.craftbukkit.v1_18_R1;

public class CraftWorld {
    /**
     * Always throws, unlike CraftBukkit, which returns the world handle.
     */
    public net.minecraft.server.level.WorldServer getHandle() { throw new UnsupportedOperationException(); }
}
