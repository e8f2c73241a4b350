// Stand-in for the Bukkit API's org.bukkit.entity.Entity.
package org.bukkit.entity;

import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.event.player.PlayerTeleportEvent.TeleportCause;
import org.bukkit.util.Vector;

/**
 * This stub extends only CommandSender, while Bukkit's Entity also extends Nameable, Metadatable
 * and PersistentDataHolder and declares many more methods.
 */
public interface Entity extends CommandSender {
    Location getLocation();

    Vector getVelocity();

    World getWorld();

    void setRotation(float yaw, float pitch);

    boolean teleport(Location location);

    boolean teleport(Location location, TeleportCause cause);

    void remove();

    boolean isDead();

    @Deprecated
    boolean setPassenger(Entity passenger);

    List<Entity> getPassengers();

    boolean addPassenger(Entity passenger);

    boolean eject();

    UUID getUniqueId();

    EntityType getType();

    boolean leaveVehicle();

    Entity getVehicle();

    // Declared on Nameable in the real API.
    String getCustomName();

    void setCustomName(String name);

    void setCustomNameVisible(boolean flag);

    void setGravity(boolean gravity);

    Set<String> getScoreboardTags();

    boolean addScoreboardTag(String tag);
}
