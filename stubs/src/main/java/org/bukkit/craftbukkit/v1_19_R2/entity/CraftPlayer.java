// Stand-in for CraftBukkit's org.bukkit.craftbukkit.v1_19_R2.entity.CraftPlayer (Spigot 1.19.3), with host-side client actions.
package org.bukkit.craftbukkit.v1_19_R2.entity;

import io.netty.channel.Channel;
import io.netty.channel.embedded.EmbeddedChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.chat.IChatBaseComponent;
import net.minecraft.network.chat.ChatMessageType;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundSetActionBarTextPacket;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.network.protocol.game.PacketListenerPlayOut;
import net.minecraft.network.protocol.game.PacketPlayInSteerVehicle;
import net.minecraft.network.protocol.game.PacketPlayOutChat;
import net.minecraft.server.level.EntityPlayer;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.craftbukkit.v1_19_R2.CraftServer;
import org.bukkit.craftbukkit.v1_19_R2.block.CraftBlock;
import org.bukkit.craftbukkit.v1_19_R2.util.CraftChatMessage;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.event.player.PlayerTeleportEvent.TeleportCause;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

public class CraftPlayer extends CraftHumanEntity implements Player {

    private final List<String> received = new ArrayList<>();
    private final List<String> receivedJson = new ArrayList<>();
    private Block openedBlock;

    public CraftPlayer(CraftServer server, EntityPlayer entity) {
        super(server, entity);
    }

    @Override
    public EntityPlayer getHandle() {
        return (EntityPlayer) entity;
    }

    @Override
    public EntityType getType() {
        return EntityType.PLAYER;
    }

    @Override
    public boolean isSneaking() {
        return getHandle().isShiftKeyDown();
    }

    @Override
    public void setSneaking(boolean sneak) {
        getHandle().setShiftKeyDown(sneak);
    }

    @Override
    public boolean performCommand(String command) {
        return server.dispatchCommand(this, command);
    }

    @Override
    public boolean isOnline() {
        return server.getOnlinePlayers().contains(this);
    }

    @Override
    public boolean isOp() {
        return server.isOp(getUniqueId());
    }

    @Override
    public void setOp(boolean value) {
        server.setOp(getUniqueId(), value);
        recalculatePermissions();
    }

    // one system chat packet per line
    @Override
    public void sendMessage(String message) {
        if (getHandle().b == null || message == null) {
            return;
        }
        for (IChatBaseComponent component : CraftChatMessage.fromString(message)) {
            getHandle().b.a(new ClientboundSystemChatPacket(component, false));
        }
    }

    @Override
    public boolean teleport(Location location, TeleportCause cause) {
        EntityPlayer handle = getHandle();
        if (handle.b == null || handle.isVehicle() || handle.isRemoved()) {
            return false;
        }
        PlayerTeleportEvent event = new PlayerTeleportEvent(this, getLocation(), location.clone(), cause);
        server.getPluginManager().callEvent(event);
        if (event.isCancelled() || event.getTo() == null) {
            return false;
        }
        handle.stopRiding();
        openedBlock = null;
        moveTo(event.getTo());
        return true;
    }

    // --- host side: the player's client ---

    private Channel channel() {
        NetworkManager network = getHandle().b == null ? null : getHandle().b.a();
        return network == null ? null : network.m;
    }

    // the client reads what the server wrote to the connection: chat is printed as "[name] text" and kept
    public void receive() {
        Channel channel = channel();
        if (!(channel instanceof EmbeddedChannel)) {
            return;
        }
        PacketListenerPlayOut client = new PacketListenerPlayOut() {
            @Override
            public void a(ClientboundSystemChatPacket packet) {
                show(packet.a(), packet.c());
            }

            @Override
            public void a(ClientboundSetActionBarTextPacket packet) {
                show(packet.a(), true);
            }

            @Override
            public void a(PacketPlayOutChat packet) {
                show(packet.b(), packet.c() == ChatMessageType.c);
            }

            @Override
            public NetworkManager a() {
                return getHandle().b == null ? null : getHandle().b.a();
            }
        };
        Object msg;
        while ((msg = ((EmbeddedChannel) channel).readOutbound()) != null) {
            if (msg instanceof Packet) {
                handle((Packet<?>) msg, client);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends net.minecraft.network.PacketListener> void handle(Packet<T> packet, PacketListenerPlayOut client) {
        packet.a((T) client);
    }

    private void show(IChatBaseComponent component, boolean actionBar) {
        if (component == null) {
            return;
        }
        String plain = ChatColor.stripColor(component.getString());
        received.add(plain);
        receivedJson.add(IChatBaseComponent.ChatSerializer.a(component));
        System.out.println("[" + getName() + "] " + (actionBar ? "[action bar] " : "") + plain);
    }

    // host: messages shown to this player (chat and action bar), colours stripped
    public List<String> getReceived() {
        receive();
        return received;
    }

    // host: the same messages as component JSON
    public List<String> getReceivedJson() {
        receive();
        return receivedJson;
    }

    public void clearReceived() {
        receive();
        received.clear();
        receivedJson.clear();
    }

    // host: right-click a block with an item (or null) in the main hand; an uncancelled click on a chest opens it
    public boolean rightClick(Block block, ItemStack item) {
        openedBlock = null;
        PlayerInteractEvent event = new PlayerInteractEvent(this, Action.RIGHT_CLICK_BLOCK, item, block, BlockFace.UP, EquipmentSlot.HAND);
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            return false;
        }
        if (block.getType().name().endsWith("CHEST") && !(isSneaking() && item != null)) {
            Block above = block.getRelative(BlockFace.UP);
            List<double[]> boxes = ((CraftBlock) above).getCollisionBoxes();
            boolean blocked = above.getType() != Material.GLASS && boxes.size() == 1 && java.util.Arrays.equals(boxes.get(0), new double[]{0, 0, 0, 1, 1, 1});
            if (!blocked) {
                openedBlock = block;
            }
        }
        return true;
    }

    // host: the container block the player has open, or null
    public Block getOpenedBlock() {
        return openedBlock;
    }

    // host: the player presses shift; when riding, the client sends the steer packet with its dismount flag
    public void sneak() {
        getHandle().setShiftKeyDown(true);
        Channel channel = channel();
        if (getHandle().isPassenger() && channel instanceof EmbeddedChannel) {
            ((EmbeddedChannel) channel).writeInbound(new PacketPlayInSteerVehicle(0, 0, false, true));
        }
    }

    // host: client movement (position and rotation), no event
    public void move(Location location) {
        getHandle().e(location.getX(), location.getY(), location.getZ());
        getHandle().o(location.getYaw());
        getHandle().p(location.getPitch());
    }

    // host: the player types a chat line; a leading '/' runs a command
    public void chat(String message) {
        if (message.startsWith("/")) {
            server.getLogger().info(getName() + " issued server command: " + message);
            try {
                performCommand(message.substring(1));
            } catch (RuntimeException e) {
                server.getLogger().log(Level.SEVERE, "Unhandled exception executing command '" + message.substring(1) + "'", e);
                sendMessage(ChatColor.RED + "An internal error occurred while attempting to perform this command");
            }
            return;
        }
        String line = "<" + getName() + "> " + message;
        server.getLogger().info(line);
        for (Player player : server.getOnlinePlayers()) {
            player.sendMessage(line);
        }
    }
}
