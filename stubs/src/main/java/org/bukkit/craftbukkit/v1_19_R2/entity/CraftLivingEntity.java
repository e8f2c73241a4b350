// Stand-in for CraftBukkit's org.bukkit.craftbukkit.v1_19_R2.entity.CraftLivingEntity (Spigot 1.19.3).
package org.bukkit.craftbukkit.v1_19_R2.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Locale;
import net.minecraft.world.entity.EntityLiving;
import net.minecraft.world.entity.ai.attributes.AttributeModifiable;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.craftbukkit.v1_19_R2.CraftServer;
import org.bukkit.craftbukkit.v1_19_R2.attribute.CraftAttributeInstance;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public abstract class CraftLivingEntity extends CraftEntity implements LivingEntity {

    public CraftLivingEntity(CraftServer server, EntityLiving entity) {
        super(server, entity);
    }

    @Override
    public EntityLiving getHandle() {
        return (EntityLiving) entity;
    }

    @Override
    public void damage(double amount) {
        damage(amount, null);
    }

    @Override
    public void damage(double amount, Entity source) {
        getHandle().hurt(source == null ? null : ((CraftEntity) source).getHandle(), (float) amount);
    }

    @Override
    public double getHealth() {
        return Math.min(Math.max(0, getHandle().getHealth()), getHandle().getMaxHealth());
    }

    @Override
    public void setHealth(double health) {
        if (health < 0 || health > getHandle().getMaxHealth()) {
            throw new IllegalArgumentException("Health must be between 0 and " + getHandle().getMaxHealth() + "(" + health + ")");
        }
        getHandle().setHealth((float) health);
    }

    // GENERIC_MAX_HEALTH -> generic.max_health
    @Override
    public AttributeInstance getAttribute(Attribute attribute) {
        String id = attribute.name().toLowerCase(Locale.ROOT).replaceFirst("_", ".");
        AttributeModifiable handle = getHandle().getAttribute(id);
        return handle == null ? null : new CraftAttributeInstance(handle, attribute);
    }

    @Override
    public boolean addPotionEffect(PotionEffect effect) {
        getHandle().addEffect(effect);
        return true;
    }

    @Override
    public boolean hasPotionEffect(PotionEffectType type) {
        return getHandle().getActiveEffects().containsKey(type);
    }

    @Override
    public PotionEffect getPotionEffect(PotionEffectType type) {
        return getHandle().getActiveEffects().get(type);
    }

    @Override
    public Collection<PotionEffect> getActivePotionEffects() {
        return new ArrayList<>(getHandle().getActiveEffects().values());
    }

    @Override
    public boolean isGliding() {
        return getHandle().isFallFlying();
    }

    @Override
    public void setGliding(boolean gliding) {
        getHandle().setFallFlying(gliding);
    }
}
