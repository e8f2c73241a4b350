// Stand-in for Minecraft 1.19.3's net.minecraft.network.protocol.Packet (Spigot mappings).
package net.minecraft.network.protocol;

import net.minecraft.network.PacketListener;

public interface Packet<T extends PacketListener> {

    // handle: dispatch this packet to the listener
    void a(T listener);
}
