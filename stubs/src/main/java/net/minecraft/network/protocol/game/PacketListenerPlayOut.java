// Stand-in for Minecraft 1.19.3's net.minecraft.network.protocol.game.PacketListenerPlayOut (client side of the game protocol).
package net.minecraft.network.protocol.game;

import net.minecraft.network.PacketListener;

public interface PacketListenerPlayOut extends PacketListener {

    void a(ClientboundSystemChatPacket packet);

    void a(ClientboundSetActionBarTextPacket packet);
}
