// Stand-in for Minecraft 1.19.3's net.minecraft.world.entity.Entity (Spigot mappings; obfuscated names as the plugin calls them).
package net.minecraft.world.entity;

import com.google.common.collect.ImmutableList;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.network.chat.IChatBaseComponent;
import net.minecraft.world.level.World;
import org.bukkit.craftbukkit.v1_19_R2.entity.CraftEntity;

public abstract class Entity {

    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    // passengers (1.19.x name)
    public ImmutableList<Entity> au = ImmutableList.of();
    // passengers (1.17 name), kept for the v1_17_R1 adapter
    public ImmutableList<Entity> at = ImmutableList.of();

    private final int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID uuid = UUID.randomUUID();
    private World level;
    private Entity vehicle;
    private double x, y, z;
    private double dx, dy, dz;
    private float yRot, xRot;
    private boolean removed;
    private boolean inWorld;
    private boolean invisible, noGravity, shiftKeyDown, fallFlying;
    private final Set<String> tags = new HashSet<>();
    private IChatBaseComponent customName;
    private boolean customNameVisible;
    private CraftEntity bukkitEntity;

    protected Entity(World level) {
        this.level = level;
    }

    public CraftEntity getBukkitEntity() {
        if (bukkitEntity == null) {
            bukkitEntity = CraftEntity.getEntity(level.getCraftServer(), this);
        }
        return bukkitEntity;
    }

    public int getId() {
        return id;
    }

    public UUID getUUID() {
        return uuid;
    }

    public World getLevel() {
        return level;
    }

    public void setLevel(World level) {
        this.level = level;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public float getYRot() {
        return yRot;
    }

    public float getXRot() {
        return xRot;
    }

    // setPos
    public void e(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void setPosition(double x, double y, double z) {
        e(x, y, z);
    }

    // setYRot
    public void o(float yRot) {
        if (Float.isFinite(yRot)) {
            this.yRot = yRot;
        }
    }

    public void setYRot(float yRot) {
        o(yRot);
    }

    // setXRot
    public void p(float xRot) {
        if (Float.isFinite(xRot)) {
            this.xRot = xRot;
        }
    }

    public void setXRot(float xRot) {
        p(xRot);
    }

    // teleportTo: move and bring the passengers along
    public void b(double x, double y, double z) {
        e(x, y, z);
        teleportPassengers();
    }

    private void teleportPassengers() {
        for (Entity passenger : au) {
            if (passenger.vehicle == this) {
                positionRider(passenger);
                passenger.teleportPassengers();
            }
        }
    }

    // setInvisible
    public void j(boolean invisible) {
        this.invisible = invisible;
    }

    public void setInvisible(boolean invisible) {
        j(invisible);
    }

    public boolean isInvisible() {
        return invisible;
    }

    // setNoGravity
    public void e(boolean noGravity) {
        this.noGravity = noGravity;
    }

    public void setNoGravity(boolean noGravity) {
        e(noGravity);
    }

    public boolean isNoGravity() {
        return noGravity;
    }

    public boolean isShiftKeyDown() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }

    public boolean isFallFlying() {
        return fallFlying;
    }

    public void setFallFlying(boolean fallFlying) {
        this.fallFlying = fallFlying;
    }

    public double[] getDeltaMovement() {
        return new double[]{dx, dy, dz};
    }

    public void setDeltaMovement(double dx, double dy, double dz) {
        this.dx = dx;
        this.dy = dy;
        this.dz = dz;
    }

    public Set<String> getTags() {
        return tags;
    }

    public boolean addTag(String tag) {
        return tags.size() < 1024 && tags.add(tag);
    }

    public IChatBaseComponent getCustomName() {
        return customName;
    }

    public void setCustomName(IChatBaseComponent name) {
        customName = name;
    }

    public boolean isCustomNameVisible() {
        return customNameVisible;
    }

    public void setCustomNameVisible(boolean visible) {
        customNameVisible = visible;
    }

    public float getBbHeight() {
        return 0;
    }

    public double getPassengersRidingOffset() {
        return getBbHeight() * 0.75;
    }

    public double getMyRidingOffset() {
        return 0;
    }

    public boolean rideableUnderWater() {
        return false;
    }

    // --- riding ---

    public Entity getVehicle() {
        return vehicle;
    }

    public boolean isPassenger() {
        return vehicle != null;
    }

    public boolean isVehicle() {
        return !au.isEmpty();
    }

    public List<Entity> getPassengers() {
        return au;
    }

    public boolean startRiding(Entity vehicle, boolean force) {
        if (vehicle == this.vehicle || vehicle == this) {
            return false;
        }
        for (Entity e = vehicle; e.vehicle != null; e = e.vehicle) {
            if (e.vehicle == this) {
                return false;
            }
        }
        if (!force && !vehicle.au.isEmpty()) {
            return false;
        }
        if (isPassenger()) {
            stopRiding();
        }
        this.vehicle = vehicle;
        List<Entity> list = new ArrayList<>(vehicle.au);
        list.add(this);
        vehicle.au = ImmutableList.copyOf(list);
        vehicle.positionRider(this);
        return true;
    }

    public void stopRiding() {
        removeVehicle();
    }

    public void removeVehicle() {
        if (vehicle != null) {
            Entity old = vehicle;
            vehicle = null;
            List<Entity> list = new ArrayList<>(old.au);
            list.remove(this);
            old.au = ImmutableList.copyOf(list);
            // dismount location: on top of the old vehicle
            e(old.x, old.y + old.getBbHeight(), old.z);
        }
    }

    public void ejectPassengers() {
        for (Entity passenger : ImmutableList.copyOf(au)) {
            if (passenger.vehicle == this) {
                passenger.stopRiding();
            }
        }
    }

    public void positionRider(Entity passenger) {
        passenger.e(x, y + getPassengersRidingOffset() + passenger.getMyRidingOffset(), z);
    }

    // --- life cycle ---

    public boolean isRemoved() {
        return removed;
    }

    public boolean isAlive() {
        return !removed;
    }

    public boolean isInWorld() {
        return inWorld;
    }

    public void setInWorld(boolean inWorld) {
        this.inWorld = inWorld;
    }

    // discard: leave the vehicle, drop the passengers, leave the world
    public void discard() {
        if (removed) {
            return;
        }
        removed = true;
        stopRiding();
        ejectPassengers();
        level.removeEntity(this);
    }

    public void tick() {
    }

    // called for a passenger by the vehicle's tick
    public void rideTick() {
        setDeltaMovement(0, 0, 0);
        tick();
        if (isPassenger()) {
            vehicle.positionRider(this);
        }
    }
}
