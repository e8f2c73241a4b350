// Stand-in for Minecraft 1.19.3's net.minecraft.server.network.PlayerConnection (server game packet listener of one player).
package net.minecraft.server.network;

import net.minecraft.network.NetworkManager;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.*;
import net.minecraft.server.level.EntityPlayer;

public class PlayerConnection implements PacketListenerPlayIn {

    private final NetworkManager h;
    public EntityPlayer b;

    public PlayerConnection(NetworkManager connection, EntityPlayer player) {
        h = connection;
        b = player;
        player.b = this;
        connection.setListener(this);
    }

    @Override public NetworkManager a() { return h; }

    // send a packet to the client (sendPacket is the 1.17 name)
    public void a(Packet<?> packet) { h.a(packet); }
    public void sendPacket(Packet<?> packet) { a(packet); }
    @Override public void a(PacketPlayInSteerVehicle packet) { b.setPlayerInput(packet.a(), packet.b(), packet.c(), packet.d()); }
}
