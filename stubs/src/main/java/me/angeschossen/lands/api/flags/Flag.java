// Stand-in for Lands 6's me.angeschossen.lands.api.flags.Flag.
package me.angeschossen.lands.api.flags;

import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;

public abstract class Flag {
    public enum Target {
        PLAYER
    }

    private final String name;

    protected Flag(Plugin plugin, Target target, String name, boolean alwaysAllowInWilderness) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * The display name, icon and description are ignored here, unlike Lands, which keeps them.
     */
    public Flag setDisplayName(String displayName) {
        return this;
    }

    public Flag setIcon(ItemStack icon) {
        return this;
    }

    public Flag setDescription(String... description) {
        return this;
    }
}
