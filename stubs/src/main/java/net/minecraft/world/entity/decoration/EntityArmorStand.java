// Stand-in for Minecraft 1.19.3's net.minecraft.world.entity.decoration.EntityArmorStand.
package net.minecraft.world.entity.decoration;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityLiving;
import net.minecraft.world.level.World;
import org.bukkit.craftbukkit.v1_19_R2.entity.CraftArmorStand;

public class EntityArmorStand extends EntityLiving {

    private boolean marker;

    public EntityArmorStand(World level, double x, double y, double z) {
        super(level, 0.7);
        e(x, y, z);
    }

    @Override
    public CraftArmorStand getBukkitEntity() {
        return (CraftArmorStand) super.getBukkitEntity();
    }

    public boolean isMarker() {
        return marker;
    }

    public void setMarker(boolean marker) {
        this.marker = marker;
    }

    @Override
    public float getBbHeight() {
        return marker ? 0 : 1.975f;
    }

    // invisible and marker stands take no damage
    @Override
    public boolean hurt(Entity source, float amount) {
        if (isInvisible() || marker) {
            return false;
        }
        return super.hurt(source, amount);
    }
}
