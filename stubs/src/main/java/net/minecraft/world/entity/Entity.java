// Stand-in for Minecraft 1.19.3's net.minecraft.world.entity.Entity (Spigot mappings; obfuscated names as the plugin calls them).
package net.minecraft.world.entity;

import com.google.common.collect.ImmutableList;
import java.util.*;
import net.minecraft.network.chat.IChatBaseComponent;
import net.minecraft.world.level.World;
import org.bukkit.craftbukkit.v1_19_R2.entity.CraftEntity;

public abstract class Entity {

    // passengers (1.19.x name; `at` is the 1.17 name, kept for the v1_17_R1 adapter)
    public ImmutableList<Entity> au = ImmutableList.of();
    public ImmutableList<Entity> at = ImmutableList.of();

    protected UUID uuid = UUID.randomUUID();
    private World level;
    private Entity vehicle;
    private double x, y, z;
    private final double[] delta = new double[3];
    private float yRot, xRot;
    private boolean removed, invisible, noGravity, shiftKeyDown, fallFlying, customNameVisible;
    private final Set<String> tags = new HashSet<>();
    private IChatBaseComponent customName;
    private CraftEntity bukkitEntity;

    protected Entity(World level) { this.level = level; }

    public CraftEntity getBukkitEntity() {
        if (bukkitEntity == null) {
            bukkitEntity = CraftEntity.getEntity(level.getCraftServer(), this);
        }
        return bukkitEntity;
    }

    public UUID getUUID() { return uuid; }
    public World getLevel() { return level; }
    public void setLevel(World level) { this.level = level; }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public float getYRot() { return yRot; }
    public float getXRot() { return xRot; }

    // setPos
    public void e(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    // setYRot, setXRot (non-finite values are ignored)
    public void o(float yRot) { if (Float.isFinite(yRot)) this.yRot = yRot; }
    public void p(float xRot) { if (Float.isFinite(xRot)) this.xRot = xRot; }

    // teleportTo: move and bring the passengers along
    public void b(double x, double y, double z) {
        e(x, y, z);
        for (Entity passenger : au) {
            if (passenger.vehicle == this) {
                positionRider(passenger);
                passenger.b(passenger.x, passenger.y, passenger.z);
            }
        }
    }

    // setInvisible, setNoGravity
    public void j(boolean invisible) { this.invisible = invisible; }
    public void e(boolean noGravity) { this.noGravity = noGravity; }

    // 1.17 names
    public void setPosition(double x, double y, double z) { e(x, y, z); }
    public void setYRot(float yRot) { o(yRot); }
    public void setXRot(float xRot) { p(xRot); }
    public void setInvisible(boolean invisible) { j(invisible); }
    public void setNoGravity(boolean noGravity) { e(noGravity); }
    public boolean isInvisible() { return invisible; }
    public boolean isNoGravity() { return noGravity; }
    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean shiftKeyDown) { this.shiftKeyDown = shiftKeyDown; }
    public boolean isFallFlying() { return fallFlying; }
    public void setFallFlying(boolean fallFlying) { this.fallFlying = fallFlying; }
    public double[] getDeltaMovement() { return delta.clone(); }

    public void setDeltaMovement(double dx, double dy, double dz) {
        delta[0] = dx;
        delta[1] = dy;
        delta[2] = dz;
    }

    public Set<String> getTags() { return tags; }
    public boolean addTag(String tag) { return tags.size() < 1024 && tags.add(tag); }
    public IChatBaseComponent getCustomName() { return customName; }
    public void setCustomName(IChatBaseComponent name) { customName = name; }
    public void setCustomNameVisible(boolean visible) { customNameVisible = visible; }
    /**
     * This is a fixed height of 0 for every type that does not override it, while Minecraft takes
     * the height from the entity type's dimensions.
     */
    public float getBbHeight() { return 0; }
    public double getMyRidingOffset() { return 0; }

    // --- riding ---

    public Entity getVehicle() { return vehicle; }
    public boolean isPassenger() { return vehicle != null; }
    public boolean isVehicle() { return !au.isEmpty(); }
    public List<Entity> getPassengers() { return au; }

    // no riding oneself or one's own rider; without force only an empty vehicle takes a rider
    public boolean startRiding(Entity vehicle, boolean force) {
        for (Entity e = vehicle; e != null; e = e.vehicle) {
            if (e == this) return false;
        }
        if (vehicle == this.vehicle || !force && !vehicle.au.isEmpty()) {
            return false;
        }
        stopRiding();
        this.vehicle = vehicle;
        List<Entity> list = new ArrayList<>(vehicle.au);
        list.add(this);
        vehicle.au = ImmutableList.copyOf(list);
        vehicle.positionRider(this);
        return true;
    }

    // the rider is put on top of the vehicle it leaves
    public void stopRiding() {
        if (vehicle != null) {
            Entity old = vehicle;
            vehicle = null;
            List<Entity> list = new ArrayList<>(old.au);
            list.remove(this);
            old.au = ImmutableList.copyOf(list);
            e(old.x, old.y + old.getBbHeight(), old.z);
        }
    }

    public void ejectPassengers() {
        for (Entity passenger : au) {
            if (passenger.vehicle == this) passenger.stopRiding();
        }
    }

    public void positionRider(Entity passenger) { passenger.e(x, y + getBbHeight() * 0.75 + passenger.getMyRidingOffset(), z); }

    // --- life cycle ---

    public boolean isRemoved() { return removed; }
    public boolean isAlive() { return !removed; }

    // discard: leave the vehicle, drop the passengers, leave the world
    public void discard() {
        if (!removed) {
            removed = true;
            stopRiding();
            ejectPassengers();
            level.removeEntity(this);
        }
    }

    /**
     * The body is empty here, while Minecraft's Entity.tick runs baseTick with its fire, air and
     * portal updates.
     */
    public void tick() {
    }

    // called for a passenger by the vehicle's tick
    public void rideTick() {
        setDeltaMovement(0, 0, 0);
        tick();
        if (isPassenger()) vehicle.positionRider(this);
    }
}
