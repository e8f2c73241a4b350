package me.ZenlaRix.UltimateChairs;

import io.netty.channel.Channel;

import org.bukkit.Location;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

/**
 * These operations differ between server versions, so each version provides its own
 * implementation.
 */
public interface ILegacy {

    void sendJsonMessage(Player player, String text);

    void sendActionBar(Player player, String text);

    /**
     * Spawn a chair entity for the player to be mounted on
     */
    ArmorStand spawnArmorStand(Location location);

    /**
     * Seats the player on the armor stand.
     */
    void setPassenger(ArmorStand armorStand, Player player);

    /**
     * Move the entity to the given location
     */
    void teleport(final Entity entity, final Location location);

    /**
     * Returns the network channel, which the packet listener attaches to.
     */
    Channel getChannel(Player player);

    void sendPacket(Player player, Object packet);

}
