// Stand-in for Minecraft 1.19.3's net.minecraft.server.level.EntityPlayer (a connected player on the server).
package net.minecraft.server.level;

import java.util.UUID;
import net.minecraft.server.network.PlayerConnection;
import net.minecraft.world.entity.player.EntityHuman;
import org.bukkit.craftbukkit.v1_19_R2.entity.CraftPlayer;

public class EntityPlayer extends EntityHuman {

    // connection
    public PlayerConnection b;

    public EntityPlayer(WorldServer level, UUID uuid, String name) {
        super(level, uuid, name);
    }

    @Override
    public CraftPlayer getBukkitEntity() {
        return (CraftPlayer) super.getBukkitEntity();
    }

    // input sent while riding
    public void setPlayerInput(float xxa, float zza, boolean jumping, boolean shiftKeyDown) {
        if (isPassenger()) {
            setShiftKeyDown(shiftKeyDown);
        }
    }
}
