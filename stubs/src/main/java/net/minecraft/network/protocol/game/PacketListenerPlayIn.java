// Stand-in for Minecraft 1.19.3's net.minecraft.network.protocol.game.PacketListenerPlayIn (server side of the game protocol).
package net.minecraft.network.protocol.game;

import net.minecraft.network.PacketListener;

public interface PacketListenerPlayIn extends PacketListener {

    void a(PacketPlayInSteerVehicle packet);
}
