/*
 * Implements the plugin's ILegacy calls for another server version by casting Bukkit objects to
 * their CraftBukkit classes and working on the handles behind them. Message methods build chat
 * packets and pass them to sendPacket. spawnArmorStand adds a stand to the world with a spawn
 * reason. setPassenger seats the player on it and, depending on a setting, schedules a follow-up
 * change five ticks later.
 */
package me.ZenlaRix.UltimateChairs.v1_18_R1;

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
import org.bukkit.craftbukkit.v1_18_R1.CraftWorld;
import org.bukkit.craftbukkit.v1_18_R1.entity.CraftArmorStand;
import org.bukkit.craftbukkit.v1_18_R1.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_18_R1.entity.CraftPlayer;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.CreatureSpawnEvent;

public class Version implements ILegacy {

	@Override
	public void sendJsonMessage(Player player, String string) {
		// Builds the same chat packet as sendActionBar from the JSON string and the player's UUID;
		// only the ChatMessageType constant differs.
		sendPacket(player, new PacketPlayOutChat(IChatBaseComponent.ChatSerializer.b(string), ChatMessageType.a, player.getUniqueId()));
	}

	@Override
	public void sendActionBar(Player player, String message) {
		sendPacket(player, new PacketPlayOutChat(IChatBaseComponent.ChatSerializer.b(message), ChatMessageType.c, player.getUniqueId()));
	}

	@Override
	public ArmorStand spawnArmorStand(Location location) {
		// With no world on the location there is nowhere to add the stand, so null is returned.
		if (location.getWorld() == null)
			return null;
		WorldServer level = ((CraftWorld) location.getWorld()).getHandle();
		// The constructor already receives the location's coordinates. The calls below take the
		// same x, y and z, then yaw and pitch, all before the stand is added to the level.
		EntityArmorStand stand = new EntityArmorStand(level, location.getX(), location.getY(), location.getZ());
		// No gravity, invisible, position and rotation (obfuscated NMS names)
		stand.e(true);
		stand.j(true);
		stand.e(location.getX(), location.getY(), location.getZ());
		stand.o(location.getYaw());
		stand.p(location.getPitch());
		// Spawn reason CUSTOM marks the stand as plugin-created for listeners of the spawn event; a
		// refused spawn yields null.
		if (!level.addFreshEntity(stand, CreatureSpawnEvent.SpawnReason.CUSTOM))
			return null;
		// The result is the Bukkit view of the same stand just added, cast to ArmorStand.
		return (ArmorStand) stand.getBukkitEntity();
	}

	@Override
	public void setPassenger(ArmorStand stand, Player player) {
		stand.addPassenger(player);
		// If allow_sit_underwater is false, the rider is only added through Bukkit. Otherwise,
		// five ticks later on the main thread, the handle's au field is replaced by an immutable
		// one-element list holding just the player's handle, so anything it held before is
		// dropped.
		if (!Settings.getSettings().getBoolean("allow_sit_underwater", true))
			return;
		// Reassign the NMS passenger list a few ticks later
		UltimateChairs.instance.getServer().getScheduler().scheduleSyncDelayedTask(UltimateChairs.instance,
				() -> ((CraftArmorStand) stand).getHandle().au = ImmutableList.of(((CraftPlayer)player).getHandle()), 5L);
	}

	/**
	 * Passes only x, y and z to the handle; yaw, pitch and the target world are ignored.
	 */
	@Override
	public void teleport(Entity entity, Location location) {
		((CraftEntity) entity).getHandle().b(location.getX(), location.getY(), location.getZ());
	}

	@Override
	public Channel getChannel(Player player) {
		// A Player that is not a CraftPlayer throws ClassCastException here, before any channel is
		// reached.
		return ((CraftPlayer) player).getHandle().b.a().k;
	}

	/**
	 * Any object that is not a Packet fails the cast with ClassCastException; message methods
	 * always pass a PacketPlayOutChat.
	 */
	@Override
	public void sendPacket(Player player, Object packet) {
		((CraftPlayer) player).getHandle().b.a((Packet<?>) packet);
	}

}
