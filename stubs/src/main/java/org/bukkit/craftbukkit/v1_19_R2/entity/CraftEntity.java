// Stand-in for CraftBukkit's org.bukkit.craftbukkit.v1_19_R2.entity.CraftEntity (Spigot 1.19.3): Bukkit's view of an NMS entity.
package org.bukkit.craftbukkit.v1_19_R2.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import net.minecraft.server.level.EntityPlayer;
import net.minecraft.server.level.WorldServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.decoration.EntityArmorStand;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_19_R2.CraftServer;
import org.bukkit.craftbukkit.v1_19_R2.CraftWorld;
import org.bukkit.craftbukkit.v1_19_R2.util.CraftChatMessage;
import org.bukkit.event.player.PlayerTeleportEvent.TeleportCause;
import org.bukkit.permissions.PermissibleBase;
import org.bukkit.permissions.Permission;
import org.bukkit.permissions.PermissionAttachment;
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
        if (entity instanceof EntityPlayer) {
            return new CraftPlayer(server, (EntityPlayer) entity);
        }
        if (entity instanceof EntityArmorStand) {
            return new CraftArmorStand(server, (EntityArmorStand) entity);
        }
        throw new AssertionError("Unknown entity " + entity.getClass().getName());
    }

    public Entity getHandle() {
        return entity;
    }

    @Override
    public Location getLocation() {
        return new Location(getWorld(), entity.getX(), entity.getY(), entity.getZ(), entity.getYRot(), entity.getXRot());
    }

    @Override
    public void setVelocity(Vector velocity) {
        entity.setDeltaMovement(velocity.getX(), velocity.getY(), velocity.getZ());
    }

    @Override
    public Vector getVelocity() {
        double[] d = entity.getDeltaMovement();
        return new Vector(d[0], d[1], d[2]);
    }

    @Override
    public World getWorld() {
        return entity.getLevel().getWorld();
    }

    @Override
    public void setRotation(float yaw, float pitch) {
        yaw %= 360.0f;
        if (yaw >= 180.0f) {
            yaw -= 360.0f;
        } else if (yaw < -180.0f) {
            yaw += 360.0f;
        }
        entity.o(yaw);
        entity.p(Math.max(-90.0f, Math.min(90.0f, pitch)));
    }

    @Override
    public boolean teleport(Location location) {
        return teleport(location, TeleportCause.PLUGIN);
    }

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

    protected void moveTo(Location location) {
        if (location.getWorld() != null && location.getWorld() != getWorld()) {
            WorldServer target = ((CraftWorld) location.getWorld()).getHandle();
            entity.getLevel().removeEntity(entity);
            target.addDuringTeleport(entity);
        }
        entity.e(location.getX(), location.getY(), location.getZ());
        entity.o(location.getYaw());
        entity.p(location.getPitch());
    }

    @Override
    public void remove() {
        entity.discard();
    }

    @Override
    public boolean isDead() {
        return !entity.isAlive();
    }

    @Override
    public boolean isValid() {
        return entity.isAlive() && entity.isInWorld();
    }

    @Override
    @Deprecated
    public boolean setPassenger(org.bukkit.entity.Entity passenger) {
        if (this.equals(passenger)) {
            throw new IllegalArgumentException("Entity cannot ride itself.");
        }
        eject();
        return passenger instanceof CraftEntity && ((CraftEntity) passenger).getHandle().startRiding(entity, false);
    }

    @Override
    public List<org.bukkit.entity.Entity> getPassengers() {
        List<org.bukkit.entity.Entity> list = new ArrayList<>();
        for (Entity passenger : entity.getPassengers()) {
            list.add(passenger.getBukkitEntity());
        }
        return list;
    }

    @Override
    public boolean addPassenger(org.bukkit.entity.Entity passenger) {
        if (passenger == null) {
            throw new IllegalArgumentException("passenger == null");
        }
        return ((CraftEntity) passenger).getHandle().startRiding(entity, true);
    }

    @Override
    public boolean removePassenger(org.bukkit.entity.Entity passenger) {
        if (passenger == null) {
            throw new IllegalArgumentException("passenger == null");
        }
        ((CraftEntity) passenger).getHandle().stopRiding();
        return true;
    }

    @Override
    public boolean eject() {
        if (!entity.isVehicle()) {
            return false;
        }
        entity.ejectPassengers();
        return true;
    }

    @Override
    public UUID getUniqueId() {
        return entity.getUUID();
    }

    @Override
    public boolean leaveVehicle() {
        if (!entity.isPassenger()) {
            return false;
        }
        entity.stopRiding();
        return true;
    }

    @Override
    public org.bukkit.entity.Entity getVehicle() {
        return entity.isPassenger() ? entity.getVehicle().getBukkitEntity() : null;
    }

    @Override
    public String getCustomName() {
        return entity.getCustomName() == null ? null : CraftChatMessage.fromComponent(entity.getCustomName());
    }

    @Override
    public void setCustomName(String name) {
        if (name != null && name.length() > 256) {
            name = name.substring(0, 256);
        }
        entity.setCustomName(CraftChatMessage.fromStringOrNull(name));
    }

    @Override
    public void setCustomNameVisible(boolean flag) {
        entity.setCustomNameVisible(flag);
    }

    @Override
    public boolean isCustomNameVisible() {
        return entity.isCustomNameVisible();
    }

    @Override
    public void setGravity(boolean gravity) {
        entity.e(!gravity);
    }

    @Override
    public boolean hasGravity() {
        return !entity.isNoGravity();
    }

    @Override
    public Set<String> getScoreboardTags() {
        return entity.getTags();
    }

    @Override
    public boolean addScoreboardTag(String tag) {
        return entity.addTag(tag);
    }

    // entities other than players ignore messages
    @Override
    public void sendMessage(String message) {
    }

    @Override
    public Server getServer() {
        return server;
    }

    @Override
    public String getName() {
        String custom = getCustomName();
        return custom != null ? custom : getType().name().charAt(0) + getType().name().substring(1).toLowerCase().replace('_', ' ');
    }

    protected PermissibleBase getPermissibleBase() {
        if (perm == null) {
            perm = new PermissibleBase(this);
        }
        return perm;
    }

    @Override
    public boolean isOp() {
        return false;
    }

    @Override
    public void setOp(boolean value) {
        throw new UnsupportedOperationException("Cannot change operator status of a non-player entity");
    }

    @Override
    public boolean isPermissionSet(String name) {
        return getPermissibleBase().isPermissionSet(name);
    }

    @Override
    public boolean isPermissionSet(Permission permission) {
        return getPermissibleBase().isPermissionSet(permission);
    }

    @Override
    public boolean hasPermission(String name) {
        return getPermissibleBase().hasPermission(name);
    }

    @Override
    public boolean hasPermission(Permission permission) {
        return getPermissibleBase().hasPermission(permission);
    }

    @Override
    public PermissionAttachment addAttachment(Plugin plugin, String name, boolean value) {
        return getPermissibleBase().addAttachment(plugin, name, value);
    }

    @Override
    public PermissionAttachment addAttachment(Plugin plugin) {
        return getPermissibleBase().addAttachment(plugin);
    }

    @Override
    public void removeAttachment(PermissionAttachment attachment) {
        getPermissibleBase().removeAttachment(attachment);
    }

    @Override
    public void recalculatePermissions() {
        getPermissibleBase().recalculatePermissions();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CraftEntity && ((CraftEntity) o).entity.getId() == entity.getId();
    }

    @Override
    public int hashCode() {
        return 7 * 29 + entity.getId();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{id=" + entity.getId() + "}";
    }
}
