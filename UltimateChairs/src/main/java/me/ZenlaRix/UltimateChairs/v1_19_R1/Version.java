/*
 * Implements the plugin's ILegacy bridge for one server release by casting Bukkit objects to their
 * CraftBukkit wrappers and working on the handles beneath them. Chat and action-bar text arrive as
 * JSON strings, are parsed into components, and both go out through sendPacket. spawnArmorStand
 * configures a stand before adding it to the world. setPassenger mounts a player and may overwrite
 * the mount's passenger list five ticks later.
 */
package me.ZenlaRix.UltimateChairs.v1_19_R1;

import com.google.common.collect.ImmutableList;

import io.netty.channel.Channel;

import me.ZenlaRix.UltimateChairs.ILegacy;
import me.ZenlaRix.UltimateChairs.Settings;
import me.ZenlaRix.UltimateChairs.UltimateChairs;

import net.minecraft.network.chat.IChatBaseComponent;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundSetActionBarTextPacket;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.server.level.WorldServer;
import net.minecraft.world.entity.decoration.EntityArmorStand;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_19_R1.CraftWorld;
import org.bukkit.craftbukkit.v1_19_R1.entity.CraftArmorStand;
import org.bukkit.craftbukkit.v1_19_R1.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_19_R1.entity.CraftPlayer;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.CreatureSpawnEvent;

public class Version implements ILegacy {

    @Override
    public void sendJsonMessage(Player player, String msg) {
        sendPacket(player, new ClientboundSystemChatPacket(IChatBaseComponent.ChatSerializer.b(msg), 1));
    }

    @Override
    public void sendActionBar(Player player, String msg) {
        sendPacket(player, new ClientboundSetActionBarTextPacket(IChatBaseComponent.ChatSerializer.b(msg)));
    }

    @Override
    public ArmorStand spawnArmorStand(Location location) {
        // A location with no world has no CraftWorld handle to spawn into, so null is returned at
        // once, and callers must handle null.
        if (location.getWorld() == null) {
            return null;
        }
        WorldServer level = ((CraftWorld) location.getWorld()).getHandle();
        EntityArmorStand armorStand = new EntityArmorStand(level, location.getX(), location.getY(), location.getZ());
        armorStand.e(true);
        armorStand.j(true);
        armorStand.e(location.getX(), location.getY(), location.getZ());
        armorStand.o(location.getYaw());
        armorStand.p(location.getPitch());
        // Added with reason CUSTOM, so spawn listeners see it as plugin-made and may still cancel
        // it; a refused spawn yields null.
        if (!level.addFreshEntity(armorStand, CreatureSpawnEvent.SpawnReason.CUSTOM)) {
            return null;
        }
        // The cast to ArmorStand holds because the handle is an armor stand entity.
        return (ArmorStand) armorStand.getBukkitEntity();
    }

    @Override
    public void setPassenger(ArmorStand armorStand, Player player) {
        // The mount goes through the Bukkit API first. The delayed overwrite runs when
        // allow_sit_underwater is true or unset, because the default passed is true.
        armorStand.addPassenger(player);
        if (!Settings.getSettings().getBoolean("allow_sit_underwater", true)) {
            return;
        }
        // after a short delay, set the stand's passenger list directly to the player
        UltimateChairs.instance.getServer().getScheduler().scheduleSyncDelayedTask(UltimateChairs.instance, () -> ((CraftArmorStand) armorStand).getHandle().au = ImmutableList.of(((CraftPlayer) player).getHandle()), 5L);
    }

    /**
     * Only the X, Y and Z coordinates are applied to the handle; the location's world, yaw and
     * pitch are ignored.
     */
    @Override
    public void teleport(Entity entity, Location location) {
        ((CraftEntity) entity).getHandle().b(location.getX(), location.getY(), location.getZ());
    }

    @Override
    public Channel getChannel(Player player) {
        // The Netty channel is reached through a chain of fields starting at the player's server
        // handle.
        return ((CraftPlayer) player).getHandle().b.a().m;
    }

    /**
     * Any object is accepted but cast to Packet, so a non-packet argument throws
     * ClassCastException, as does a player that is not a CraftPlayer.
     */
    @Override
    public void sendPacket(Player player, Object packet) {
        ((CraftPlayer) player).getHandle().b.a((Packet) packet);
    }

}
