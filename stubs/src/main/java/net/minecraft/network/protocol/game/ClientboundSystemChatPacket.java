// Stand-in for Minecraft 1.19.3's net.minecraft.network.protocol.game.ClientboundSystemChatPacket (a record there).
package net.minecraft.network.protocol.game;

import net.minecraft.network.chat.IChatBaseComponent;
import net.minecraft.network.protocol.Packet;

public final class ClientboundSystemChatPacket implements Packet<PacketListenerPlayOut> {

    private final IChatBaseComponent content;
    private final boolean overlay;

    public ClientboundSystemChatPacket(IChatBaseComponent content, boolean overlay) {
        this.content = content;
        this.overlay = overlay;
    }

    // 1.19.0 form: chat type id, 2 = game info (action bar)
    public ClientboundSystemChatPacket(IChatBaseComponent content, int typeId) { this(content, typeId == 2); }
    public IChatBaseComponent a() { return content; }
    public boolean c() { return overlay; }
    @Override public void a(PacketListenerPlayOut listener) { listener.a(this); }
}
