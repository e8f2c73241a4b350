/*
 * Adapts the plugin's ILegacy calls to server internals for one server version by casting Bukkit
 * objects to their CraftBukkit classes to reach the underlying handles. Chat and action-bar text
 * both end in sendPacket, which writes to the player's connection handle. spawnArmorStand creates
 * an invisible, gravity-free stand, and setPassenger puts the player on it, optionally followed by
 * a delayed main-thread task.
 */
package me.ZenlaRix.UltimateChairs.v1_17_R1;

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
import org.bukkit.craftbukkit.v1_17_R1.CraftWorld;
import org.bukkit.craftbukkit.v1_17_R1.entity.CraftArmorStand;
import org.bukkit.craftbukkit.v1_17_R1.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_17_R1.entity.CraftPlayer;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public class Version implements ILegacy {

	@Override
	public void sendJsonMessage(Player player, String string) {
		// Both message methods build the same chat packet from the JSON string and the player's
		// own UUID, and differ only in the ChatMessageType constant.
		sendPacket(player, new PacketPlayOutChat(IChatBaseComponent.ChatSerializer.b(string), ChatMessageType.a, player.getUniqueId()));
	}

	@Override
	public void sendActionBar(Player player, String message) {
		sendPacket(player, new PacketPlayOutChat(IChatBaseComponent.ChatSerializer.b(message), ChatMessageType.c, player.getUniqueId()));
	}

	@Override
	public ArmorStand spawnArmorStand(Location location) {
		// A location with no world yields null instead of a stand, so callers must check the
		// result.
		if (location.getWorld() == null)
			return null;
		// The cast requires a CraftWorld; any other World implementation throws
		// ClassCastException.
		WorldServer level = ((CraftWorld) location.getWorld()).getHandle();
		EntityArmorStand stand = new EntityArmorStand(level, location.getX(), location.getY(), location.getZ());
		stand.setNoGravity(true);
		stand.setInvisible(true);
		// Repeats the coordinates already given to the constructor; then yaw becomes the Y
		// rotation and pitch the X rotation.
		stand.setPosition(location.getX(), location.getY(), location.getZ());
		stand.setYRot(location.getYaw());
		stand.setXRot(location.getPitch());
		// The stand only appears in the world once added; the Bukkit view is returned after that,
		// and null when the world refuses it.
		if (!level.addEntity(stand))
			return null;
		return (ArmorStand) stand.getBukkitEntity();
	}

	@Override
	public void setPassenger(ArmorStand stand, Player player) {
		stand.addPassenger(player);
		// The Bukkit passenger is always added first, and this setting only decides whether the
		// delayed task runs; a missing allow_sit_underwater key counts as true.
		if (!Settings.getSettings().getBoolean("allow_sit_underwater", true))
			return;
		// Reassign the NMS passenger list a few ticks later
		UltimateChairs.instance.getServer().getScheduler().scheduleSyncDelayedTask(UltimateChairs.instance, () -> ((CraftArmorStand) stand).getHandle().at = ImmutableList.of(((CraftPlayer)player).getHandle()), 5L);
	}

	/**
	 * Only x, y and z reach the handle call; the location's yaw, pitch and world are not passed.
	 */
	@Override
	public void teleport(Entity entity, Location location) {
		((CraftEntity) entity).getHandle().b(location.getX(), location.getY(), location.getZ());
	}

	@Override
	public Channel getChannel(Player player) {
		// Returns the Netty Channel reached through the player's handle; a non-CraftPlayer
		// argument throws ClassCastException.
		return ((CraftPlayer) player).getHandle().b.a().k;
	}

	/**
	 * The packet arrives as Object and is cast to Packet<?>, so any other object fails with
	 * ClassCastException.
	 */
	@Override
	public void sendPacket(Player player, Object packet) {
		((CraftPlayer) player).getHandle().b.sendPacket((Packet<?>) packet);
	}

}
