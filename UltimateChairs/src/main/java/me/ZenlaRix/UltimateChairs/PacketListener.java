/*
 * Watches each player's incoming packets through a Netty handler to catch the client's dismount
 * request and turn it into a PrePlayerChairDismountEvent for a seated player. The static block
 * resolves the private dismount flag of the steer-vehicle packet once, trying the short class name
 * with field d and then the newer package with field f. injectPlayer adds the handler under the
 * player's name ahead of packet_handler, and removePlayer removes it by the same name, both on the
 * channel from Legacy.getChannel.
 */
package me.ZenlaRix.UltimateChairs;

import io.netty.channel.Channel;
import io.netty.channel.ChannelDuplexHandler;
import io.netty.channel.ChannelHandlerContext;

import java.lang.reflect.Field;

import me.ZenlaRix.UltimateChairs.API.Events.PrePlayerChairDismountEvent;
import me.ZenlaRix.UltimateChairs.API.Reason;

import org.bukkit.entity.Player;

/**
 * Listener for interacting with
 * certain packets.
 */


class PacketListener {

    /**
     * Stays null when neither lookup succeeds, which turns injectPlayer into a no-op.
     */
    private static Field PacketPlayInSteerVehicleField_Dismount = null;
    private static Class<?> PacketPlayInSteerVehicleClass = Util.getNMSClass("PacketPlayInSteerVehicle");


    static {
        /*
         * Fetch the Dismount field
         */
        try {
            if (PacketPlayInSteerVehicleClass != null) {
                PacketPlayInSteerVehicleField_Dismount = PacketPlayInSteerVehicleClass.getDeclaredField("d");
                PacketPlayInSteerVehicleField_Dismount.setAccessible(true);
            } else {
                PacketPlayInSteerVehicleClass = Util.getObjClass("net.minecraft.network.protocol.game.PacketPlayInSteerVehicle");
                if (PacketPlayInSteerVehicleClass != null) {
                    PacketPlayInSteerVehicleField_Dismount = PacketPlayInSteerVehicleClass.getDeclaredField("f");
                    PacketPlayInSteerVehicleField_Dismount.setAccessible(true);
                }
            }
        } catch (NoSuchFieldException e) {
            // A missing field only prints the trace; the class still loads, with the field left
            // null.
            e.printStackTrace();
        }
    }

    protected PacketListener() {
    }

    /**
     * Remove the packet listener for this player
     *
     * @param player Targeted player
     */
    protected void removePlayer(final Player player) {
        final Channel channel = UltimateChairs.instance.legacy.getChannel(player);
        if (channel == null) return;
        // The removal runs on the channel's own event loop; if no handler by that name exists,
        // Netty's remove throws inside the task and the error stays in the ignored future.
        channel.eventLoop().submit(() -> {
            channel.pipeline().remove(player.getName());
            return true;
        });
    }

    /**
     * Injects the player, listener looks for when the user
     * dismounts a chair.
     *
     * @param player Targeted player
     */
    protected void injectPlayer(final Player player) {
        if (PacketPlayInSteerVehicleClass == null || PacketPlayInSteerVehicleField_Dismount == null)
            return;
        final Channel channel = UltimateChairs.instance.legacy.getChannel(player);
        if (channel == null) return;
        // Handler names must be unique within a pipeline, so an already injected player is
        // skipped.
        if (channel.pipeline().get(player.getName()) != null) return;

        ChannelDuplexHandler channelDuplexHandler = new ChannelDuplexHandler() {
            @Override
            public void channelRead(ChannelHandlerContext channelHandlerContext, Object packet) throws Exception {
                // Matches on the packet's toString, which must therefore contain the class name.
                if (packet.toString().contains("PacketPlayInSteerVehicle")) {
                    final boolean dismounted = (boolean) PacketPlayInSteerVehicleField_Dismount.get(packet);

                    if (dismounted) {
                        final Chair chair = Chair.getPlayerChair(player);
                        if (chair != null) {
                            // Run Next tick SYNC.
                            UltimateChairs.instance.getServer().getScheduler().scheduleSyncDelayedTask(UltimateChairs.instance, () ->
                                            Util.getPluginManager().callEvent(new PrePlayerChairDismountEvent(chair, Reason.PLAYER))
                                    , 0);
                        }
                    }
                }
                // Every packet, dismount included, is still passed down the pipeline.
                super.channelRead(channelHandlerContext, packet);
            }
        };
        //  Inject Player
        channel.pipeline().addBefore("packet_handler", player.getName(), channelDuplexHandler);
    }
}
