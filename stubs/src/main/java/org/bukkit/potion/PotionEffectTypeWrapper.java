// Stand-in for the Bukkit API's org.bukkit.potion.PotionEffectTypeWrapper.
package org.bukkit.potion;

public class PotionEffectTypeWrapper extends PotionEffectType {
    private final String name;

    protected PotionEffectTypeWrapper(int id, String name) {
        super(id);
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }
}
