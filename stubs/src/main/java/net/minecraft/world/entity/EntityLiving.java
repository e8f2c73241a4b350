// Stand-in for Minecraft 1.19.3's net.minecraft.world.entity.EntityLiving (health, attributes, potion effects).
package net.minecraft.world.entity;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.world.entity.ai.attributes.AttributeModifiable;
import net.minecraft.world.level.World;
import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public abstract class EntityLiving extends Entity {

    private final Map<String, AttributeModifiable> attributes = new LinkedHashMap<>();
    private final Map<PotionEffectType, PotionEffect> activeEffects = new LinkedHashMap<>();
    private float health;

    protected EntityLiving(World level, double movementSpeed) {
        super(level);
        attributes.put("generic.max_health", new AttributeModifiable("generic.max_health", 20));
        attributes.put("generic.movement_speed", new AttributeModifiable("generic.movement_speed", movementSpeed));
        health = 20;
    }

    public AttributeModifiable getAttribute(String id) {
        return attributes.get(id);
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Math.max(0, Math.min(health, getMaxHealth()));
    }

    public float getMaxHealth() {
        return (float) attributes.get("generic.max_health").getValue();
    }

    @Override
    public boolean isAlive() {
        return !isRemoved() && health > 0;
    }

    public float getEyeHeight() {
        return getBbHeight() * 0.85f;
    }

    // damage from a source entity (or none); fires the Bukkit damage event first
    public boolean hurt(Entity source, float amount) {
        if (isRemoved() || !isAlive()) {
            return false;
        }
        EntityDamageEvent event = source == null
                ? new EntityDamageEvent(getBukkitEntity(), EntityDamageEvent.DamageCause.CUSTOM, amount)
                : new EntityDamageByEntityEvent(source.getBukkitEntity(), getBukkitEntity(), EntityDamageEvent.DamageCause.ENTITY_ATTACK, amount);
        Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            return false;
        }
        setHealth((float) (health - event.getDamage()));
        return true;
    }

    public Map<PotionEffectType, PotionEffect> getActiveEffects() {
        return activeEffects;
    }

    // a stronger or longer effect replaces the current one of the same type
    public boolean addEffect(PotionEffect effect) {
        PotionEffect old = activeEffects.get(effect.getType());
        if (old == null || effect.getAmplifier() > old.getAmplifier()
                || (effect.getAmplifier() == old.getAmplifier() && effect.getDuration() > old.getDuration())) {
            activeEffects.put(effect.getType(), effect);
            return true;
        }
        return false;
    }

    @Override
    public void tick() {
        super.tick();
        // eyes in water: leave a vehicle that cannot be ridden under water
        if (isPassenger() && !getVehicle().rideableUnderWater()
                && getLevel().getWorld().getBlockAt((int) Math.floor(getX()), (int) Math.floor(getY() + getEyeHeight()), (int) Math.floor(getZ())).getType() == Material.WATER) {
            stopRiding();
        }
        for (PotionEffect e : new java.util.ArrayList<>(activeEffects.values())) {
            if (e.getDuration() <= 1) {
                activeEffects.remove(e.getType());
            } else {
                activeEffects.put(e.getType(), new PotionEffect(e.getType(), e.getDuration() - 1, e.getAmplifier(), e.isAmbient()));
            }
        }
    }
}
