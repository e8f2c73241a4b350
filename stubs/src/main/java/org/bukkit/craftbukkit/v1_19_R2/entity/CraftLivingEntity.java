// Stand-in for CraftBukkit's org.bukkit.craftbukkit.v1_19_R2.entity.CraftLivingEntity (Spigot 1.19.3).
package org.bukkit.craftbukkit.v1_19_R2.entity;

import java.util.*;
import net.minecraft.world.entity.EntityLiving;
import net.minecraft.world.entity.ai.attributes.AttributeModifiable;
import org.bukkit.attribute.*;
import org.bukkit.craftbukkit.v1_19_R2.CraftServer;
import org.bukkit.craftbukkit.v1_19_R2.attribute.CraftAttributeInstance;
import org.bukkit.entity.*;
import org.bukkit.potion.*;

public abstract class CraftLivingEntity extends CraftEntity implements LivingEntity {

    public CraftLivingEntity(CraftServer server, EntityLiving entity) { super(server, entity); }
    @Override public EntityLiving getHandle() { return (EntityLiving) entity; }
    @Override public void damage(double amount) { damage(amount, null); }

    @Override
    public void damage(double amount, Entity source) {
        getHandle().hurt(source == null ? null : ((CraftEntity) source).getHandle(), (float) amount);
    }

    @Override public double getHealth() { return getHandle().getHealth(); }
    /**
     * There is no range check here; CraftBukkit throws IllegalArgumentException for health below 0
     * or above the maximum health.
     */
    @Override public void setHealth(double health) { getHandle().setHealth((float) health); }

    // GENERIC_MAX_HEALTH -> generic.max_health
    @Override
    public AttributeInstance getAttribute(Attribute attribute) {
        AttributeModifiable handle = getHandle().getAttribute(attribute.name().toLowerCase(Locale.ROOT).replaceFirst("_", "."));
        return handle == null ? null : new CraftAttributeInstance(handle, attribute);
    }

    @Override
    public boolean addPotionEffect(PotionEffect effect) {
        getHandle().addEffect(effect);
        return true;
    }

    @Override public boolean hasPotionEffect(PotionEffectType type) { return getHandle().getActiveEffects().containsKey(type); }
    @Override public PotionEffect getPotionEffect(PotionEffectType type) { return getHandle().getActiveEffects().get(type); }
    @Override public Collection<PotionEffect> getActivePotionEffects() { return new ArrayList<>(getHandle().getActiveEffects().values()); }
    @Override public boolean isGliding() { return getHandle().isFallFlying(); }
    @Override public void setGliding(boolean gliding) { getHandle().setFallFlying(gliding); }
}
