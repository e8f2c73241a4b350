// Stand-in for the Bukkit API's org.bukkit.potion.PotionEffectType (the common effects only).
package org.bukkit.potion;

public abstract class PotionEffectType {
    public static final PotionEffectType SPEED = new PotionEffectTypeWrapper(1, "SPEED");
    public static final PotionEffectType SLOW = new PotionEffectTypeWrapper(2, "SLOW");
    public static final PotionEffectType JUMP = new PotionEffectTypeWrapper(8, "JUMP");
    public static final PotionEffectType REGENERATION = new PotionEffectTypeWrapper(10, "REGENERATION");
    public static final PotionEffectType FIRE_RESISTANCE = new PotionEffectTypeWrapper(12, "FIRE_RESISTANCE");
    public static final PotionEffectType WATER_BREATHING = new PotionEffectTypeWrapper(13, "WATER_BREATHING");
    public static final PotionEffectType INVISIBILITY = new PotionEffectTypeWrapper(14, "INVISIBILITY");
    public static final PotionEffectType NIGHT_VISION = new PotionEffectTypeWrapper(16, "NIGHT_VISION");
    public static final PotionEffectType ABSORPTION = new PotionEffectTypeWrapper(22, "ABSORPTION");
    public static final PotionEffectType SATURATION = new PotionEffectTypeWrapper(23, "SATURATION");

    protected PotionEffectType(int id) {
    }

    public abstract String getName();

    // Case-insensitive lookup by name; null when unknown.
    public static PotionEffectType getByName(String name) {
        // Only these ten types are known, so any other name, or a null name, gives null here,
        // while Bukkit knows every effect and rejects a null name.
        for (PotionEffectType t : new PotionEffectType[] {SPEED, SLOW, JUMP, REGENERATION, FIRE_RESISTANCE,
                WATER_BREATHING, INVISIBILITY, NIGHT_VISION, ABSORPTION, SATURATION}) {
            if (t.getName().equalsIgnoreCase(name)) {
                return t;
            }
        }
        return null;
    }
}
