// Stand-in for Minecraft 1.19.3's net.minecraft.network.NetworkManager (Spigot mappings): the "packet_handler" of a connection.
package net.minecraft.network;

import io.netty.channel.*;
import net.minecraft.network.protocol.Packet;

public class NetworkManager extends SimpleChannelInboundHandler<Packet<?>> {

    // the channel (`k` is its 1.17/1.18.1 name)
    public Channel m;
    public Channel k;
    private PacketListener packetListener;

    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        super.channelActive(ctx);
        m = k = ctx.channel();
    }

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, Packet<?> packet) {
        if (m.isOpen() && packetListener != null) {
            handle(packet, packetListener);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T extends PacketListener> void handle(Packet<T> packet, PacketListener listener) { packet.a((T) listener); }
    public void setListener(PacketListener listener) { packetListener = listener; }

    // send
    public void a(Packet<?> packet) { if (m != null && m.isOpen()) m.writeAndFlush(packet); }
    public void close() { if (m != null) m.close(); }
}
