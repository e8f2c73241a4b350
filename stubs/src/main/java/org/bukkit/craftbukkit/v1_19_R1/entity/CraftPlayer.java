// Stand-in for CraftBukkit's org.bukkit.craftbukkit.v1_19_R1.entity.CraftPlayer: a bare declaration so the v1_19_R1 adapter compiles.
package org.bukkit.craftbukkit.v1_19_R1.entity;

import net.minecraft.server.level.EntityPlayer;

public class CraftPlayer extends CraftEntity {

    @Override
    public EntityPlayer getHandle() {
        throw new UnsupportedOperationException("v1_19_R1 is not this server's version");
    }
}
