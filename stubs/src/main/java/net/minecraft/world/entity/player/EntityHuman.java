// Stand-in for Minecraft 1.19.3's net.minecraft.world.entity.player.EntityHuman (a player entity, either side).
package net.minecraft.world.entity.player;

import java.util.UUID;
import net.minecraft.world.entity.EntityLiving;
import net.minecraft.world.level.World;

public abstract class EntityHuman extends EntityLiving {

    private final String name;

    protected EntityHuman(World level, UUID uuid, String name) {
        super(level, 0.1);
        this.uuid = uuid;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public float getBbHeight() {
        return 1.8f;
    }

    @Override
    public float getEyeHeight() {
        return 1.62f;
    }

    @Override
    public double getMyRidingOffset() {
        return -0.35;
    }

    // holding shift while riding takes the player off the vehicle
    @Override
    public void rideTick() {
        if (isShiftKeyDown() && isPassenger()) {
            stopRiding();
            setShiftKeyDown(false);
            return;
        }
        super.rideTick();
    }
}
