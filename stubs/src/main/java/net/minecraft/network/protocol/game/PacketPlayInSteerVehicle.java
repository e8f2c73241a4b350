// Stand-in for Minecraft 1.19.3's net.minecraft.network.protocol.game.PacketPlayInSteerVehicle (player input while riding).
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public class PacketPlayInSteerVehicle implements Packet<PacketListenerPlayIn> {

    // sideways, forward, jumping, shift (dismount)
    private final float a, b;
    private final boolean c, f;

    public PacketPlayInSteerVehicle(float xxa, float zza, boolean jumping, boolean shiftKeyDown) {
        a = xxa;
        b = zza;
        c = jumping;
        f = shiftKeyDown;
    }

    @Override public void a(PacketListenerPlayIn listener) { listener.a(this); }
    public float a() { return a; }
    public float b() { return b; }
    public boolean c() { return c; }
    public boolean d() { return f; }
}
