// Stand-in for Minecraft 1.19.3's net.minecraft.server.level.WorldServer (server level holding the entities).
package net.minecraft.server.level;

import java.util.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.level.World;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_19_R2.*;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.entity.CreatureSpawnEvent;

public class WorldServer extends World {

    private final List<Entity> entities = new ArrayList<>();

    public WorldServer(CraftServer server, String name, Material ground) {
        super(server);
        world = new CraftWorld(this, name, ground);
    }

    public List<Entity> getEntities() { return entities; }

    // living non-players fire CreatureSpawnEvent first; a cancelled spawn discards the entity
    public boolean addFreshEntity(Entity entity, CreatureSpawnEvent.SpawnReason reason) {
        if (entity.isRemoved() || entities.contains(entity)) {
            return false;
        }
        if (entity instanceof EntityLiving && !(entity instanceof EntityPlayer)) {
            CreatureSpawnEvent event = new CreatureSpawnEvent((LivingEntity) entity.getBukkitEntity(), reason);
            getCraftServer().getPluginManager().callEvent(event);
            if (event.isCancelled()) {
                entity.discard();
                return false;
            }
        }
        entity.setLevel(this);
        return entities.add(entity);
    }

    // 1.17 name
    public boolean addEntity(Entity entity) { return addFreshEntity(entity, CreatureSpawnEvent.SpawnReason.DEFAULT); }
    @Override public void removeEntity(Entity entity) { entities.remove(entity); }

    // one tick: entities not riding tick, then their passengers ride along
    public void tick() {
        for (Entity entity : new ArrayList<>(entities)) {
            if (!entity.isRemoved() && !entity.isPassenger()) {
                entity.tick();
                tickPassengers(entity);
            }
        }
    }

    private void tickPassengers(Entity vehicle) {
        for (Entity passenger : vehicle.getPassengers()) {
            if (!passenger.isRemoved() && passenger.getVehicle() == vehicle) {
                passenger.rideTick();
                tickPassengers(passenger);
            }
        }
    }
}
