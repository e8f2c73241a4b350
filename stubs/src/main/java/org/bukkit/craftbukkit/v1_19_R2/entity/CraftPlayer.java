// Stand-in for CraftBukkit's org.bukkit.craftbukkit.v1_19_R2.entity.CraftPlayer (Spigot 1.19.3), with host-side client actions.
package org.bukkit.craftbukkit.v1_19_R2.entity;

import io.netty.channel.embedded.EmbeddedChannel;
import java.util.*;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.chat.IChatBaseComponent;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.*;
import net.minecraft.server.level.EntityPlayer;
import org.bukkit.*;
import org.bukkit.block.*;
import org.bukkit.craftbukkit.v1_19_R2.CraftServer;
import org.bukkit.entity.*;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.*;
import org.bukkit.event.player.PlayerTeleportEvent.TeleportCause;
import org.bukkit.inventory.*;

public class CraftPlayer extends CraftLivingEntity implements Player {

    private final List<String> received = new ArrayList<>(), receivedJson = new ArrayList<>();
    private Block openedBlock;

    public CraftPlayer(CraftServer server, EntityPlayer entity) { super(server, entity); }
    @Override public EntityPlayer getHandle() { return (EntityPlayer) entity; }
    @Override public EntityType getType() { return EntityType.PLAYER; }
    @Override public String getName() { return getHandle().getName(); }
    @Override public boolean isSneaking() { return getHandle().isShiftKeyDown(); }
    @Override public void setSneaking(boolean sneak) { getHandle().setShiftKeyDown(sneak); }
    @Override public boolean performCommand(String command) { return server.dispatchCommand(this, command); }
    @Override public boolean isOnline() { return server.getOnlinePlayers().contains(this); }
    @Override public boolean isOp() { return server.isOp(getUniqueId()); }

    @Override
    public void setOp(boolean value) {
        server.setOp(getUniqueId(), value);
        recalculatePermissions();
    }

    // one system chat packet per line
    @Override
    public void sendMessage(String message) {
        if (getHandle().b != null) {
            for (String line : message.split("\n")) getHandle().b.a(new ClientboundSystemChatPacket(IChatBaseComponent.b(line), false));
        }
    }

    @Override
    public boolean teleport(Location location, TeleportCause cause) {
        if (getHandle().b == null || entity.isVehicle() || entity.isRemoved()) {
            return false;
        }
        PlayerTeleportEvent event = new PlayerTeleportEvent(this, getLocation(), location.clone(), cause);
        server.getPluginManager().callEvent(event);
        if (event.isCancelled() || event.getTo() == null) {
            return false;
        }
        entity.stopRiding();
        openedBlock = null;
        moveTo(event.getTo());
        return true;
    }

    // --- host side: the player's client ---

    private EmbeddedChannel channel() { return getHandle().b == null ? null : (EmbeddedChannel) getHandle().b.a().m; }

    // the client reads its packets: chat is printed as "[name] text" and kept
    public void receive() {
        EmbeddedChannel channel = channel();
        PacketListenerPlayOut client = new PacketListenerPlayOut() {
            @Override public void a(ClientboundSystemChatPacket packet) { show(packet.a(), packet.c()); }
            @Override public void a(ClientboundSetActionBarTextPacket packet) { show(packet.a(), true); }
            @Override public NetworkManager a() { return getHandle().b.a(); }
        };
        for (Object msg; channel != null && (msg = channel.readOutbound()) != null; ) {
            NetworkManager.handle((Packet<?>) msg, client);
        }
    }

    private void show(IChatBaseComponent component, boolean actionBar) {
        String plain = ChatColor.stripColor(component.getString());
        received.add(plain);
        receivedJson.add(IChatBaseComponent.ChatSerializer.a(component));
        System.out.println("[" + getName() + "] " + (actionBar ? "[action bar] " : "") + plain);
    }

    // host: messages shown (chat and action bar), colours stripped; the same as component JSON
    public List<String> getReceived() {
        receive();
        return received;
    }

    public List<String> getReceivedJson() {
        receive();
        return receivedJson;
    }

    public void clearReceived() {
        receive();
        received.clear();
        receivedJson.clear();
    }

    // host: right-click a block with an item (or null) in the main hand; an uncancelled click opens a chest
    public boolean rightClick(Block block, ItemStack item) {
        openedBlock = null;
        PlayerInteractEvent event = new PlayerInteractEvent(this, Action.RIGHT_CLICK_BLOCK, item, block, BlockFace.UP, EquipmentSlot.HAND);
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            return false;
        }
        if (block.getType().name().endsWith("CHEST")) openedBlock = block;
        return true;
    }

    // host: the container block the player has open, or null
    public Block getOpenedBlock() { return openedBlock; }

    // host: the player presses shift; when riding, the client sends the steer packet with its dismount flag
    public void sneak() {
        getHandle().setShiftKeyDown(true);
        if (entity.isPassenger() && channel() != null) {
            channel().writeInbound(new PacketPlayInSteerVehicle(0, 0, false, true));
        }
    }

    // host: client movement (position and rotation), no event
    public void move(Location l) { moveTo(l); }

    // host: the player types a chat line; a leading '/' runs a command
    public void chat(String message) {
        // Fires no chat or command-preprocess event, unlike CraftBukkit, whose chat goes through
        // the connection and fires them.
        if (!message.startsWith("/")) {
            server.getLogger().info("<" + getName() + "> " + message);
            return;
        }
        server.getLogger().info(getName() + " issued server command: " + message);
        performCommand(message.substring(1));
    }
}
