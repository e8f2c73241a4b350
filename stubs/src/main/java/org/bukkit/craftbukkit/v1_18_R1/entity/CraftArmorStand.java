// Stand-in for CraftBukkit's org.bukkit.craftbukkit.v1_18_R1.entity.CraftArmorStand: a bare declaration so the v1_18_R1 adapter compiles.
package org.bukkit.craftbukkit.v1_18_R1.entity;

import net.minecraft.world.entity.decoration.EntityArmorStand;

public class CraftArmorStand extends CraftEntity {

    @Override
    public EntityArmorStand getHandle() {
        throw new UnsupportedOperationException("v1_18_R1 is not this server's version");
    }
}
