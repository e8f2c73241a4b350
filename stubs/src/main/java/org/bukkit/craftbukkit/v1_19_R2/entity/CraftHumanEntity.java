// Stand-in for CraftBukkit's org.bukkit.craftbukkit.v1_19_R2.entity.CraftHumanEntity (Spigot 1.19.3).
package org.bukkit.craftbukkit.v1_19_R2.entity;

import net.minecraft.world.entity.player.EntityHuman;
import org.bukkit.craftbukkit.v1_19_R2.CraftServer;
import org.bukkit.entity.HumanEntity;

public abstract class CraftHumanEntity extends CraftLivingEntity implements HumanEntity {

    public CraftHumanEntity(CraftServer server, EntityHuman entity) {
        super(server, entity);
    }

    @Override
    public EntityHuman getHandle() {
        return (EntityHuman) entity;
    }

    @Override
    public String getName() {
        return getHandle().getName();
    }
}
