/*
 * Reaches server internals through reflection to send chat and action bar packets, spawn and mount
 * armor stands, move entities and expose a player's Netty channel, implementing ILegacy. Classes
 * are resolved once into static fields, and Util's version checks pick which class, field or
 * method name each call uses. Both message methods end in sendPacket, which swallows its own
 * failures, and getChannel feeds PacketListener. Most methods catch every exception and then fall
 * back to the Bukkit API, return null or do nothing.
 */
package me.ZenlaRix.UltimateChairs;

import io.netty.channel.Channel;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import org.bukkit.Location;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;

/**
 * Reflection based compatibility layer for older server versions.
 */


public class Legacy implements ILegacy {
    /**
     * Logs the warning each time an instance is built.
     */
    public Legacy() {
        UltimateChairs.instance.getLogger().warning("Using Legacy compatibility.");
    }

    /**
     * Resolved once when the class loads, through Util's lookup by short server class name.
     */
    private final static Class<?> ChatMessageType = Util.getNMSClass("ChatMessageType");

    /**
     * Not final, because the 1.17 branch of sendActionBar replaces it with the class from the
     * newer package, and that replacement stays for later calls, sendJsonMessage included.
     */
    private static Class<?> ChatSerializer = Util.getNMSClass("IChatBaseComponent$ChatSerializer");

    /**
     * Not final for the same reason: the 1.17 branch of sendActionBar replaces it with the newer
     * package's class.
     */
    private static Class<?> IChatBaseComponent = Util.getNMSClass("IChatBaseComponent");

    private static final Class<?> PacketPlayOutChat = Util.getNMSClass("PacketPlayOutChat");

    private static final Class<?> ChatComponentText = Util.getNMSClass("ChatComponentText");

    private final static Class<?> World = Util.getNMSClass("World");

    private final static Class<?> Entity = Util.getNMSClass("Entity");

    private static final Class<?> EntityArmorStand = Util.getNMSClass("EntityArmorStand");

    private static final Class<?> CraftWorld = Util.getObjClass("org.bukkit.craftbukkit.@version.CraftWorld");

    /**
     * Full class names of the newer layout, used only by the 1.17 and later branch of getChannel.
     */
    private static final Class<?> PlayerConnection = Util.getObjClass("net.minecraft.server.network.PlayerConnection");

    private static final Class<?> EntityPlayer = Util.getObjClass("net.minecraft.server.level.EntityPlayer");

    private static final Class<?> NetworkManager = Util.getObjClass("net.minecraft.network.NetworkManager");

    /**
     * Builds a chat packet from JSON text with the CHAT message type and the player's UUID as
     * sender. If any reflective step before sending throws, the raw text goes out as a plain
     * message instead. Because sendPacket catches its own errors, a failed send never reaches this
     * fallback.
     */
    @Override
    public void sendJsonMessage(Player player, String message) {
        try {
            // Picks the enum constant whose toString is CHAT; if none matches, get(0) throws and
            // the plain-message fallback runs.
            Object type = Arrays.stream(ChatMessageType.getEnumConstants()).filter(o -> o.toString().equals("CHAT")).collect(Collectors.toList()).get(0);
            // The parse method is static, so invoke ignores the receiver argument.
            Object component = ChatSerializer.getMethod("a", String.class).invoke(ChatSerializer, message);
            sendPacket(player, PacketPlayOutChat.getConstructor(IChatBaseComponent, ChatMessageType, UUID.class).newInstance(component, type, player.getUniqueId()));
        } catch (Exception ignored) {
            player.sendMessage(message);
        }
    }

    /**
     * Sends an action bar message.
     *
     * @param player  (Player) Player to send the action bar to.
     * @param message (String) Message to send
     */
    @Override
    public void sendActionBar(Player player, String message) {
        // Starts as byte 2 for the pre-1.12 constructor that takes a byte; on 1.12 and later it is
        // swapped for the GAME_INFO enum constant, and it stays the byte if that lookup fails.
        Object type = (byte) 2;
        // Stays null when the construction branch chosen below fails.
        Object component = null;
        // If >= 1.12, set as enum.
        if (!Util.isPre12()) {
            try {
                type = Arrays.stream(ChatMessageType.getEnumConstants()).filter(o -> o.toString().equals("GAME_INFO")).collect(Collectors.toList()).get(0);
            } catch (Exception ignored) {
            }
        }
        // If <= 1.15 create new ChatComponentText.
        if (Util.isPre16()) {
            try {
                component = ChatComponentText.getConstructor(String.class).newInstance(message);
            } catch (Exception ignored) {
            }
        }
        // If >= 1.16 & < 1.17 Create new ChatSerializer.getMethod(a, String.class)
        else if (Util.isPre17()) {
            try {
                component = ChatSerializer.getMethod("a", String.class).invoke(ChatSerializer, message);
            } catch (Exception ignored) {
            }
        }
        // If >= 1.17 get new ChatSerializer.getMethod(a, String.class)
        else {
            try {
                // Replaces the static field for the rest of the run, so later calls use the newer
                // package's serializer.
                ChatSerializer = Util.getObjClass("net.minecraft.network.chat.IChatBaseComponent$ChatSerializer");
                component = ChatSerializer.getMethod("a", String.class).invoke(ChatSerializer, message);
            } catch (Exception ignored) {

            }
        }

        if (Util.isPre16()) {
            // If <= 1.15
            try {
                // The enum-typed constructor is tried first, and the byte-typed one only if it
                // throws.
                sendPacket(player, PacketPlayOutChat.getConstructor(IChatBaseComponent, ChatMessageType).newInstance(component, type));
            } catch (Exception e) {
                // If <= 1.11
                try {
                    sendPacket(player, PacketPlayOutChat.getConstructor(IChatBaseComponent, byte.class).newInstance(component, type));
                } catch (Exception ignored) {
                }
            }
        } else if (Util.isPre17()) {
            // If <= 1.16
            try {
                sendPacket(player, PacketPlayOutChat.getConstructor(IChatBaseComponent, ChatMessageType, UUID.class).newInstance(component, type, player.getUniqueId()));
            } catch (Exception ignored) {
            }
        } else {
            // If >= 1.17
            try {
                // From 1.17 the action bar has its own packet class taking only the component, so
                // the message type is not used here.
                Class<?> ClientboundSetActionBarTextPacket = Util.getObjClass("net.minecraft.network.protocol.game.ClientboundSetActionBarTextPacket");
                // Also rewrites the static field, like ChatSerializer above.
                IChatBaseComponent = Util.getObjClass("net.minecraft.network.chat.IChatBaseComponent");
                sendPacket(player, ClientboundSetActionBarTextPacket.getConstructor(IChatBaseComponent).newInstance(component));
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Creates the armor stand as a server entity, configures it before it joins the world, and
     * returns its Bukkit wrapper, or null if the world refuses it. Any reflective failure spawns a
     * Bukkit armor stand instead, without these settings applied.
     */
    @Override
    public ArmorStand spawnArmorStand(Location l) {
        try {
            // getHandle on the CraftWorld gives the server world that the entity constructor
            // needs.
            Object worldServer = CraftWorld.getMethod("getHandle").invoke(CraftWorld.cast(l.getWorld()));
            Object armorStand = EntityArmorStand.getConstructor(World, double.class, double.class, double.class).newInstance(worldServer, l.getX(), l.getY(), l.getZ());
            // Before 1.10 the call takes "has gravity", so false disables gravity; later versions
            // take "no gravity", so true does the same.
            if (Util.isPre10()) {
                EntityArmorStand.getMethod("setGravity", boolean.class).invoke(armorStand, false);
            } else {
                EntityArmorStand.getMethod("setNoGravity", boolean.class).invoke(armorStand, true);
            }
            // Skipped on 1.8 only.
            if (!Util.is1o8()) {
                Entity.getMethod("setInvulnerable", boolean.class).invoke(armorStand, true);
            }
            EntityArmorStand.getMethod("setInvisible", boolean.class).invoke(armorStand, true);
            // getDeclaredMethod finds only methods declared on Entity itself, not inherited ones.
            // The position and rotation are set before addEntity, so the stand enters the world
            // already placed; a refused spawn yields null.
            Entity.getDeclaredMethod("setPositionRotation", double.class, double.class, double.class, float.class, float.class).invoke(armorStand, l.getX(), l.getY(), l.getZ(), l.getYaw(), l.getPitch());

            // A false return from addEntity means the world refused the entity.
            if (!(boolean) worldServer.getClass().getMethod("addEntity", Entity).invoke(worldServer, armorStand))
                return null;
            return (ArmorStand) Entity.getDeclaredMethod("getBukkitEntity").invoke(armorStand);
        } catch (Exception e) {
            return (ArmorStand) l.getWorld().spawnEntity(l, EntityType.ARMOR_STAND);
        }
    }

    /**
     * Mounts through the Bukkit API, then, unless allow_sit_underwater is false, also writes the
     * rider into the server entities directly. Failures of that second step are ignored, leaving
     * only the Bukkit mount.
     */
    @Override
    public void setPassenger(ArmorStand armorStand, Player player) {
        if (Util.isPre10()) {
            armorStand.setPassenger(player);
        } else
            armorStand.addPassenger(player);
        // The default is true, so a missing setting keeps the direct mount.
        if (!Settings.getSettings().getBoolean("allow_sit_underwater", true)) return;
        /*
         * Also mount the player on the server side entity.
         */
        try {
            Object armorStandEntity = armorStand.getClass().getMethod("getHandle").invoke(armorStand);
            Object humanEntity = player.getClass().getMethod("getHandle").invoke(player);
            // On 1.8 the vehicle field is set on the player, then the stand's K and the player's
            // mount are called, in that order.
            if (Util.is1o8()) {
                Entity.getField("vehicle").set(humanEntity, armorStandEntity);
                Entity.getMethod("K").invoke(armorStandEntity);
                Entity.getMethod("mount", Entity).invoke(humanEntity, armorStandEntity);
            } else {
                List<Object> passengers = (List<Object>) Entity.getField("passengers").get(armorStandEntity);
                // The contains check keeps the player from being listed twice when the Bukkit
                // mount above already added them.
                if (!passengers.contains(humanEntity)) passengers.add(humanEntity);
                // Writes the same list back to the field.
                Entity.getField("passengers").set(armorStandEntity, passengers);
            }


        } catch (Exception ignored) {

        }
    }

    /**
     * The parameter type Entity is the Bukkit interface, while Entity in the expression below
     * resolves to the static Class field, since Java prefers a variable name over a type name
     * there.
     */
    @Override
    public void teleport(Entity entity, Location location) {
        try {
            // Moves the server entity, passengers and all; on failure, falls back to Bukkit's teleport.
            Entity.getDeclaredMethod("setPositionRotation", double.class, double.class, double.class, float.class, float.class).invoke(entity.getClass().getMethod("getHandle").invoke(entity), location.getX(), location.getY(), location.getZ(), location.getYaw(), location.getPitch());
        } catch (Exception ignored) {
            entity.teleport(location);
        }
    }

    /**
     * Returns the player's Netty channel, or null when any reflective step fails. A failed
     * getHandle leaves handle null, which then fails inside the next try and also yields null.
     */
    @Override
    public Channel getChannel(Player player) {
        Object handle = null;
        try {
            handle = player.getClass().getMethod("getHandle").invoke(player);
        } catch (Exception ignored) {

        }
        if (Util.isPre17()) {
            try {
                Object connection = handle.getClass().getField("playerConnection").get(handle);
                // Before 1.17 the connection's a method returns the network manager, whose channel
                // field holds the Netty channel.
                Object networkManager = connection.getClass().getMethod("a").invoke(connection);
                return (Channel) networkManager.getClass().getField("channel").get(networkManager);
            } catch (Exception ignored) {
                return null;
            }
        }
        // Name of the NetworkManager field holding the Netty channel: "k" on v1_17_R1 and v1_18_R1,
        // "m" on every later version.
        String channelChar = "m";
        if (Util.isVersion("v1_17_R1", "v1_18_R1")) channelChar = "k";

        try {
            // From 1.17 the player's connection sits in field b, and the names are looked up on
            // the fixed classes resolved above.
            Object connection = EntityPlayer.getField("b").get(handle);
            Object networkManager = PlayerConnection.getMethod("a").invoke(connection);
            return (Channel) NetworkManager.getField(channelChar).get(networkManager);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Shared sink for both message methods.
     */
    @Override
    public void sendPacket(Player player, Object packet) {
        try {
            Object handle = player.getClass().getMethod("getHandle").invoke(player);
            // Before 1.17 the connection field is playerConnection with sendPacket; on 1.17 it is
            // "b" with sendPacket, and from 1.18 on "b" with "a". Any failure drops the packet silently.
            if (Util.isPre17()) {
                Object connection = handle.getClass().getField("playerConnection").get(handle);
                connection.getClass().getMethod("sendPacket", Util.getNMSClass("Packet")).invoke(connection, packet);
            } else {
                Object connection = handle.getClass().getField("b").get(handle);
                connection.getClass().getMethod(Util.isPre18() ? "sendPacket" : "a", Util.getObjClass("net.minecraft.network.protocol.Packet")).invoke(connection, packet);
            }
        } catch (Exception ignored) {

        }
    }
}
