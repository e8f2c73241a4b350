// Stand-in for CraftBukkit's org.bukkit.craftbukkit.v1_19_R1.entity.CraftEntity: a bare declaration so the v1_19_R1 adapter compiles.
package org.bukkit.craftbukkit.v1_19_R1.entity;

import net.minecraft.world.entity.Entity;

public class CraftEntity {

    public Entity getHandle() {
        throw new UnsupportedOperationException("v1_19_R1 is not this server's version");
    }
}
