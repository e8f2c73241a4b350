// Stand-in for CraftBukkit's org.bukkit.craftbukkit.v1_19_R2.entity.CraftArmorStand (Spigot 1.19.3).
package org.bukkit.craftbukkit.v1_19_R2.entity;

import net.minecraft.world.entity.decoration.EntityArmorStand;
import org.bukkit.craftbukkit.v1_19_R2.CraftServer;
import org.bukkit.entity.*;

public class CraftArmorStand extends CraftLivingEntity implements ArmorStand {

    public CraftArmorStand(CraftServer server, EntityArmorStand entity) { super(server, entity); }
    @Override public EntityArmorStand getHandle() { return (EntityArmorStand) entity; }
    @Override public EntityType getType() { return EntityType.ARMOR_STAND; }
    @Override public boolean isVisible() { return !getHandle().isInvisible(); }
    @Override public void setVisible(boolean visible) { getHandle().j(!visible); }
    @Override public boolean isMarker() { return getHandle().isMarker(); }
    @Override public void setMarker(boolean marker) { getHandle().setMarker(marker); }
}
