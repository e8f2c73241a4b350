// Stand-in for CraftBukkit's org.bukkit.craftbukkit.v1_17_R1.CraftWorld: a bare declaration so the v1_17_R1 adapter compiles.
package org.bukkit.craftbukkit.v1_17_R1;

import net.minecraft.server.level.WorldServer;

public class CraftWorld {

    public WorldServer getHandle() {
        throw new UnsupportedOperationException("v1_17_R1 is not this server's version");
    }
}
