// Stand-in for CraftBukkit's org.bukkit.craftbukkit.v1_19_R2.entity.CraftEntity (Spigot 1.19.3): Bukkit's view of an NMS entity.
package org.bukkit.craftbukkit.v1_19_R2.entity;

import java.util.*;
import net.minecraft.network.chat.IChatBaseComponent;
import net.minecraft.server.level.*;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.decoration.EntityArmorStand;
import org.bukkit.*;
import org.bukkit.craftbukkit.v1_19_R2.*;
import org.bukkit.event.player.PlayerTeleportEvent.TeleportCause;
import org.bukkit.permissions.*;
import org.bukkit.plugin.Plugin;
import org.bukkit.util.Vector;

public abstract class CraftEntity implements org.bukkit.entity.Entity {

    protected final CraftServer server;
    protected Entity entity;
    private PermissibleBase perm;

    public CraftEntity(CraftServer server, Entity entity) {
        this.server = server;
        this.entity = entity;
    }

    public static CraftEntity getEntity(CraftServer server, Entity entity) {
        // Every non-player handle is cast to an armor stand, so any other entity type fails with
        // ClassCastException; CraftBukkit picks a wrapper class for each entity type.
        return entity instanceof EntityPlayer ? new CraftPlayer(server, (EntityPlayer) entity) : new CraftArmorStand(server, (EntityArmorStand) entity);
    }

    public Entity getHandle() { return entity; }

    @Override
    public Location getLocation() {
        return new Location(getWorld(), entity.getX(), entity.getY(), entity.getZ(), entity.getYRot(), entity.getXRot());
    }

    @Override
    public Vector getVelocity() {
        double[] d = entity.getDeltaMovement();
        return new Vector(d[0], d[1], d[2]);
    }

    @Override public World getWorld() { return entity.getLevel().getWorld(); }

    // yaw wrapped to [-180, 180), pitch clamped to [-90, 90]
    @Override
    public void setRotation(float yaw, float pitch) {
        yaw %= 360;
        entity.o(yaw >= 180 ? yaw - 360 : yaw < -180 ? yaw + 360 : yaw);
        entity.p(Math.max(-90, Math.min(90, pitch)));
    }

    @Override public boolean teleport(Location location) { return teleport(location, TeleportCause.PLUGIN); }

    // an entity carrying passengers cannot be teleported; a riding one leaves its vehicle first
    @Override
    public boolean teleport(Location location, TeleportCause cause) {
        if (entity.isVehicle() || entity.isRemoved()) {
            return false;
        }
        entity.stopRiding();
        moveTo(location);
        return true;
    }

    protected void moveTo(Location l) {
        if (l.getWorld() != null && l.getWorld() != getWorld()) {
            WorldServer target = ((CraftWorld) l.getWorld()).getHandle();
            entity.getLevel().removeEntity(entity);
            target.getEntities().add(entity);
            entity.setLevel(target);
        }
        entity.e(l.getX(), l.getY(), l.getZ());
        entity.o(l.getYaw());
        entity.p(l.getPitch());
    }

    @Override public void remove() { entity.discard(); }
    @Override public boolean isDead() { return !entity.isAlive(); }

    /**
     * Unlike CraftBukkit, this method and addPassenger do not reject an entity riding itself.
     */
    @Override
    @Deprecated
    public boolean setPassenger(org.bukkit.entity.Entity passenger) {
        eject();
        return ((CraftEntity) passenger).entity.startRiding(entity, false);
    }

    @Override
    public List<org.bukkit.entity.Entity> getPassengers() {
        List<org.bukkit.entity.Entity> list = new ArrayList<>();
        for (Entity passenger : entity.getPassengers()) list.add(passenger.getBukkitEntity());
        return list;
    }

    @Override public boolean addPassenger(org.bukkit.entity.Entity passenger) { return ((CraftEntity) passenger).entity.startRiding(entity, true); }

    @Override
    public boolean eject() {
        boolean had = entity.isVehicle();
        entity.ejectPassengers();
        return had;
    }

    @Override
    public boolean leaveVehicle() {
        boolean had = entity.isPassenger();
        entity.stopRiding();
        return had;
    }

    @Override public org.bukkit.entity.Entity getVehicle() { return entity.isPassenger() ? entity.getVehicle().getBukkitEntity() : null; }
    @Override public String getCustomName() { return entity.getCustomName() == null ? null : entity.getCustomName().getString(); }
    @Override public void setCustomName(String name) { entity.setCustomName(name == null || name.isEmpty() ? null : IChatBaseComponent.b(name)); }
    @Override public UUID getUniqueId() { return entity.getUUID(); }
    @Override public void setCustomNameVisible(boolean flag) { entity.setCustomNameVisible(flag); }
    @Override public void setGravity(boolean gravity) { entity.e(!gravity); }
    @Override public Set<String> getScoreboardTags() { return entity.getTags(); }
    @Override public boolean addScoreboardTag(String tag) { return entity.addTag(tag); }
    @Override public Server getServer() { return server; }

    // entities other than players ignore messages
    @Override
    public void sendMessage(String message) {
    }

    /**
     * Without a custom name this gives the enum constant name, such as ARMOR_STAND, not the type's
     * display name that CraftBukkit returns.
     */
    @Override
    public String getName() {
        String custom = getCustomName();
        return custom != null ? custom : getType().name();
    }

    private PermissibleBase perm() { return perm != null ? perm : (perm = new PermissibleBase(this)); }
    @Override public boolean isOp() { return false; }
    @Override public void setOp(boolean value) { throw new UnsupportedOperationException(); }
    @Override public boolean isPermissionSet(String name) { return perm().isPermissionSet(name); }
    @Override public boolean isPermissionSet(Permission permission) { return perm().isPermissionSet(permission); }
    @Override public boolean hasPermission(String name) { return perm().hasPermission(name); }
    @Override public boolean hasPermission(Permission permission) { return perm().hasPermission(permission); }
    @Override
    public PermissionAttachment addAttachment(Plugin plugin, String name, boolean value) { return perm().addAttachment(plugin, name, value); }
    @Override public PermissionAttachment addAttachment(Plugin plugin) { return perm().addAttachment(plugin); }
    @Override public void removeAttachment(PermissionAttachment attachment) { perm().removeAttachment(attachment); }
    @Override public void recalculatePermissions() { perm().recalculatePermissions(); }
}
