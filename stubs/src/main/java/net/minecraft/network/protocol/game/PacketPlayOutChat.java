// Stand-in for Minecraft 1.17/1.18's net.minecraft.network.protocol.game.PacketPlayOutChat (chat packet before 1.19).
package net.minecraft.network.protocol.game;

import java.util.UUID;
import net.minecraft.network.chat.ChatMessageType;
import net.minecraft.network.chat.IChatBaseComponent;
import net.minecraft.network.protocol.Packet;

public class PacketPlayOutChat implements Packet<PacketListenerPlayOut> {

    private final IChatBaseComponent a;
    private final ChatMessageType b;
    private final UUID c;

    public PacketPlayOutChat(IChatBaseComponent message, ChatMessageType type, UUID sender) {
        a = message;
        b = type;
        c = sender;
    }

    public IChatBaseComponent b() {
        return a;
    }

    public ChatMessageType c() {
        return b;
    }

    @Override
    public void a(PacketListenerPlayOut listener) {
        listener.a(this);
    }
}
