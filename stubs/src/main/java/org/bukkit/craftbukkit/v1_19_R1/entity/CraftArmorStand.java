// Stand-in for CraftBukkit's org.bukkit.craftbukkit.v1_19_R1.entity.CraftArmorStand (bare declaration).
package org.bukkit.craftbukkit.v1_19_R1.entity;

public class CraftArmorStand extends CraftEntity {
    /**
     * Throws here; the real method returns the underlying server entity.
     */
    @Override public net.minecraft.world.entity.decoration.EntityArmorStand getHandle() { throw new UnsupportedOperationException(); }
}
