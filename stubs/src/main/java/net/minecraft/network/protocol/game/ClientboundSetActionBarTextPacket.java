// Stand-in for Minecraft 1.19.3's net.minecraft.network.protocol.game.ClientboundSetActionBarTextPacket.
package net.minecraft.network.protocol.game;

import net.minecraft.network.chat.IChatBaseComponent;
import net.minecraft.network.protocol.Packet;

public class ClientboundSetActionBarTextPacket implements Packet<PacketListenerPlayOut> {

    private final IChatBaseComponent a;

    public ClientboundSetActionBarTextPacket(IChatBaseComponent text) { a = text; }
    public IChatBaseComponent a() { return a; }
    @Override public void a(PacketListenerPlayOut listener) { listener.a(this); }
}
