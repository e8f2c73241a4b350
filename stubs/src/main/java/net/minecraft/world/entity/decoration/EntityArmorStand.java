// Stand-in for Minecraft 1.19.3's net.minecraft.world.entity.decoration.EntityArmorStand.
package net.minecraft.world.entity.decoration;

import net.minecraft.world.entity.*;
import net.minecraft.world.level.World;

public class EntityArmorStand extends EntityLiving {

    private boolean marker;

    public EntityArmorStand(World level, double x, double y, double z) {
        super(level);
        e(x, y, z);
    }

    public boolean isMarker() { return marker; }
    public void setMarker(boolean marker) { this.marker = marker; }
    @Override public float getBbHeight() { return marker ? 0 : 1.975f; }

    // invisible and marker stands take no damage
    @Override public boolean hurt(Entity source, float amount) { return !isInvisible() && !marker && super.hurt(source, amount); }
}
