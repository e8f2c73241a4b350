// Stand-in for Lands 6's me.angeschossen.lands.api.flags.Flag.
package me.angeschossen.lands.api.flags;

import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;

import java.util.Arrays;
import java.util.List;

public abstract class Flag {
    public enum Target {
        PLAYER, ADMIN
    }

    private final Plugin plugin;
    private final Target target;
    private final String name;
    private final boolean alwaysAllowInWilderness;
    private String displayName;
    private ItemStack icon;
    private List<String> description;

    protected Flag(Plugin plugin, Target target, String name, boolean alwaysAllowInWilderness) {
        if (!name.matches("[a-z0-9_]+")) throw new IllegalArgumentException("Flag names may only hold a-z, 0-9 and _: " + name);
        this.plugin = plugin;
        this.target = target;
        this.name = name;
        this.alwaysAllowInWilderness = alwaysAllowInWilderness;
        this.displayName = name;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Flag setDisplayName(String displayName) {
        this.displayName = displayName;
        return this;
    }

    public Flag setIcon(ItemStack icon) {
        this.icon = icon;
        return this;
    }

    public Flag setDescription(String... description) {
        this.description = Arrays.asList(description);
        return this;
    }
}
