/*
 * Implements the version-specific operations by casting Bukkit objects to their CraftBukkit
 * classes and calling the underlying server methods. Chat and action-bar messages share one path:
 * the JSON text is turned into a chat component, wrapped in a chat packet, and sent through
 * sendPacket. spawnArmorStand builds the stand directly and adds it to the world. setPassenger
 * mounts a player and can re-apply the passenger list later. getChannel exposes the player's
 * network channel.
 */
package me.ZenlaRix.UltimateChairs.v1_18_R2;

import com.google.common.collect.ImmutableList;

import io.netty.channel.Channel;

import me.ZenlaRix.UltimateChairs.ILegacy;
import me.ZenlaRix.UltimateChairs.Settings;
import me.ZenlaRix.UltimateChairs.UltimateChairs;

import net.minecraft.network.chat.ChatMessageType;
import net.minecraft.network.chat.IChatBaseComponent;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.PacketPlayOutChat;
import net.minecraft.server.level.WorldServer;
import net.minecraft.world.entity.decoration.EntityArmorStand;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_18_R2.CraftWorld;
import org.bukkit.craftbukkit.v1_18_R2.entity.CraftArmorStand;
import org.bukkit.craftbukkit.v1_18_R2.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_18_R2.entity.CraftPlayer;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.CreatureSpawnEvent;

public class Version implements ILegacy {

    @Override
    public void sendJsonMessage(Player player, String text) {
        // Differs from sendActionBar only in the ChatMessageType constant passed to the packet.
        sendPacket(player, new PacketPlayOutChat(IChatBaseComponent.ChatSerializer.b(text), ChatMessageType.a, player.getUniqueId()));
    }

    @Override
    public void sendActionBar(Player player, String text) {
        sendPacket(player, new PacketPlayOutChat(IChatBaseComponent.ChatSerializer.b(text), ChatMessageType.c, player.getUniqueId()));
    }

    @Override
    public ArmorStand spawnArmorStand(Location location) {
        // With no world there is nothing to add the entity to, so callers must handle a null
        // stand.
        if (location.getWorld() == null) {
            return null;
        }
        final WorldServer level = ((CraftWorld) location.getWorld()).getHandle();
        // The position goes into the constructor and is set again together with yaw and pitch
        // before the entity joins the world.
        final EntityArmorStand armorStand = new EntityArmorStand(level, location.getX(), location.getY(), location.getZ());
        armorStand.e(true);
        armorStand.j(true);
        armorStand.e(location.getX(), location.getY(), location.getZ());
        armorStand.o(location.getYaw());
        armorStand.p(location.getPitch());

        // Spawning with a CUSTOM reason still fires CreatureSpawnEvent, so other plugins can see
        // the stand; a refused spawn yields null.
        if (!level.addFreshEntity(armorStand, CreatureSpawnEvent.SpawnReason.CUSTOM)) {
            return null;
        }
        // The Bukkit wrapper of the stand that was just added is what callers receive.
        return (ArmorStand) armorStand.getBukkitEntity();
    }

    @Override
    public void setPassenger(ArmorStand armorStand, Player player) {
        armorStand.addPassenger(player);
        // When allow_sit_underwater is false (the default is true), only the normal Bukkit mount
        // happens and nothing is scheduled.
        if (!Settings.getSettings().getBoolean("allow_sit_underwater", true)) {
            return;
        }

        // Replace the passenger list on the NMS handle a few ticks after mounting
        // Writes the passenger field directly after 5 ticks, replacing whatever passengers the
        // stand has at that moment.
        UltimateChairs.instance.getServer().getScheduler().scheduleSyncDelayedTask(UltimateChairs.instance, () -> ((CraftArmorStand) armorStand).getHandle().au = ImmutableList.of(((CraftPlayer) player).getHandle()), 5L);
    }

    /**
     * Sets the handle's position straight from the coordinates; the location's world, yaw and
     * pitch are not applied.
     */
    @Override
    public void teleport(Entity entity, Location location) {
        ((CraftEntity) entity).getHandle().b(location.getX(), location.getY(), location.getZ());
    }

    @Override
    public Channel getChannel(Player player) {
        return ((CraftPlayer) player).getHandle().b.a().m;
    }

    /**
     * The packet is cast to the server packet type, so passing any other object throws
     * ClassCastException.
     */
    @Override
    public void sendPacket(Player player, Object packet) {
        ((CraftPlayer) player).getHandle().b.a((Packet<?>) packet);
    }
}
