// Stand-in for Minecraft 1.17/1.18's net.minecraft.network.protocol.game.PacketPlayOutChat: a bare declaration for the older adapters.
package net.minecraft.network.protocol.game;

import java.util.UUID;
import net.minecraft.network.chat.*;
import net.minecraft.network.protocol.Packet;

public class PacketPlayOutChat implements Packet<PacketListenerPlayOut> {

    public PacketPlayOutChat(IChatBaseComponent message, ChatMessageType type, UUID sender) { throw new UnsupportedOperationException(); }
    @Override public void a(PacketListenerPlayOut listener) { throw new UnsupportedOperationException(); }
}
