// Stand-in for Minecraft 1.19.3's net.minecraft.network.PacketListener (Spigot mappings).
package net.minecraft.network;

public interface PacketListener {

    NetworkManager a();
}
