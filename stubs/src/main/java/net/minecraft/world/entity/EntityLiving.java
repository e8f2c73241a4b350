// Stand-in for Minecraft 1.19.3's net.minecraft.world.entity.EntityLiving (health, attributes, potion effects).
package net.minecraft.world.entity;

import java.util.*;
import net.minecraft.world.entity.ai.attributes.AttributeModifiable;
import net.minecraft.world.level.World;
import org.bukkit.Bukkit;
import org.bukkit.event.entity.*;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.potion.*;

public abstract class EntityLiving extends Entity {

    private final AttributeModifiable maxHealth = new AttributeModifiable(20);
    private final Map<PotionEffectType, PotionEffect> activeEffects = new LinkedHashMap<>();
    private float health = 20;

    protected EntityLiving(World level) { super(level); }
    public AttributeModifiable getAttribute(String id) { return id.equals("generic.max_health") ? maxHealth : null; }
    public float getHealth() { return health; }
    public void setHealth(float health) { this.health = Math.max(0, Math.min(health, getMaxHealth())); }
    public float getMaxHealth() { return (float) maxHealth.getValue(); }
    public Map<PotionEffectType, PotionEffect> getActiveEffects() { return activeEffects; }
    @Override public boolean isAlive() { return !isRemoved() && health > 0; }

    // damage from a source entity (or none); the Bukkit damage event may cancel or change it
    public boolean hurt(Entity source, float amount) {
        if (!isAlive()) {
            return false;
        }
        EntityDamageEvent event = source == null ? new EntityDamageEvent(getBukkitEntity(), DamageCause.CUSTOM, amount)
                : new EntityDamageByEntityEvent(source.getBukkitEntity(), getBukkitEntity(), DamageCause.ENTITY_ATTACK, amount);
        Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            return false;
        }
        // The event's damage is subtracted as is, without the armor, effects or invulnerable ticks
        // that Minecraft's hurt applies.
        setHealth((float) (health - event.getDamage()));
        return true;
    }

    // a stronger or longer effect replaces the current one of the same type
    public boolean addEffect(PotionEffect effect) {
        PotionEffect old = activeEffects.get(effect.getType());
        if (old != null && (effect.getAmplifier() < old.getAmplifier()
                || effect.getAmplifier() == old.getAmplifier() && effect.getDuration() <= old.getDuration())) {
            return false;
        }
        activeEffects.put(effect.getType(), effect);
        return true;
    }

    // effects count down one tick at a time
    @Override
    public void tick() {
        for (PotionEffect e : new ArrayList<>(activeEffects.values())) {
            if (e.getDuration() <= 1) {
                activeEffects.remove(e.getType());
            } else {
                activeEffects.put(e.getType(), new PotionEffect(e.getType(), e.getDuration() - 1, e.getAmplifier(), e.isAmbient()));
            }
        }
    }
}
