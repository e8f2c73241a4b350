/*
 * Adapts the plugin's ILegacy operations to one server release by casting Bukkit players, worlds
 * and entities to CraftBukkit types and calling their internal handles. Messages and action-bar
 * text are parsed from JSON into components and sent as packets through the shared sendPacket.
 * Armor stands are built, rotated and flagged before they join the world. Mounting a player can
 * schedule a second, direct write of the passenger list.
 */
package me.ZenlaRix.UltimateChairs.v1_19_R2;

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
import org.bukkit.craftbukkit.v1_19_R2.CraftWorld;
import org.bukkit.craftbukkit.v1_19_R2.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_19_R2.entity.CraftPlayer;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.CreatureSpawnEvent;

public class Version implements ILegacy {

    @Override
    public void sendJsonMessage(Player player, String msg) {
        // The JSON string is parsed into a component, and the packet's boolean argument is passed
        // as false.
        sendPacket(player, new ClientboundSystemChatPacket(IChatBaseComponent.ChatSerializer.b(msg), false));
    }

    @Override
    public void sendActionBar(Player player, String msg) {
        sendPacket(player, new ClientboundSetActionBarTextPacket(IChatBaseComponent.ChatSerializer.b(msg)));
    }

    @Override
    public ArmorStand spawnArmorStand(Location location) {
        // Without a world there is nothing to cast to CraftWorld, so null is returned instead of
        // spawning.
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
        // Rotation and flags are set before adding, so the stand never appears unconfigured. A
        // refused spawn yields null.
        if (!level.addFreshEntity(armorStand, CreatureSpawnEvent.SpawnReason.CUSTOM)) {
            return null;
        }
        // The Bukkit wrapper of the now-added handle is returned.
        return (ArmorStand) armorStand.getBukkitEntity();
    }

    @Override
    public void setPassenger(ArmorStand armorStand, Player player) {
        // The player is mounted normally first. The direct passenger write after the check only
        // happens when the allow_sit_underwater setting is true or missing.
        armorStand.addPassenger(player);
        if (!Settings.getSettings().getBoolean("allow_sit_underwater", true)) {
            return;
        }
        // after a short delay, set the stand's passenger list directly to the player
        UltimateChairs.instance.getServer().getScheduler().scheduleSyncDelayedTask(UltimateChairs.instance, () -> ((CraftEntity) armorStand).getHandle().au = ImmutableList.of(((CraftPlayer) player).getHandle()), 5L);
    }

    /**
     * The entity's handle gets only the location's coordinates; rotation and world are not used.
     */
    @Override
    public void teleport(Entity entity, Location location) {
        ((CraftEntity) entity).getHandle().b(location.getX(), location.getY(), location.getZ());
    }

    @Override
    public Channel getChannel(Player player) {
        // Returns the Netty channel found by following fields from the CraftPlayer handle.
        return ((CraftPlayer) player).getHandle().b.a().m;
    }

    /**
     * The packet is cast unchecked, so a non-packet object or a non-CraftPlayer player fails with
     * ClassCastException.
     */
    @Override
    public void sendPacket(Player player, Object packet) {
        ((CraftPlayer) player).getHandle().b.a((Packet) packet);
    }

}
