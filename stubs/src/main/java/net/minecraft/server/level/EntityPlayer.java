// Stand-in for Minecraft 1.19.3's net.minecraft.server.level.EntityPlayer (a connected player on the server).
package net.minecraft.server.level;

import java.util.UUID;
import net.minecraft.server.network.PlayerConnection;
import net.minecraft.world.entity.EntityLiving;
import org.bukkit.craftbukkit.v1_19_R2.entity.CraftPlayer;

public class EntityPlayer extends EntityLiving {

    private final String name;
    // connection
    public PlayerConnection b;

    public EntityPlayer(WorldServer level, UUID uuid, String name) {
        super(level);
        this.uuid = uuid;
        this.name = name;
    }

    public String getName() { return name; }
    @Override public CraftPlayer getBukkitEntity() { return (CraftPlayer) super.getBukkitEntity(); }
    @Override public float getBbHeight() { return 1.8f; }
    @Override public double getMyRidingOffset() { return -0.35; }

    // input sent while riding
    public void setPlayerInput(float xxa, float zza, boolean jumping, boolean shiftKeyDown) {
        // Only shift is kept; vanilla also stores the sideways, forward and jump input.
        if (isPassenger()) setShiftKeyDown(shiftKeyDown);
    }

    // holding shift while riding takes the player off the vehicle
    @Override
    public void rideTick() {
        if (isShiftKeyDown() && isPassenger()) {
            stopRiding();
            setShiftKeyDown(false);
        } else {
            super.rideTick();
        }
    }
}
