// Stand-in for Lands 6's me.angeschossen.lands.api.flags.types.RoleFlag.
package me.angeschossen.lands.api.flags.types;

import me.angeschossen.lands.api.flags.Flag;
import me.angeschossen.lands.api.role.Role;
import org.bukkit.plugin.Plugin;

import java.util.function.Predicate;

public class RoleFlag extends Flag {
    public enum Category {
        ACTION
    }

    private final boolean defaultState;
    private final Predicate<Role> alwaysGranted;

    // defaultState: a role has the flag unless its land set it otherwise; alwaysGranted roles have it anyway.
    public RoleFlag(Plugin plugin, Flag.Target target, Category category, String name, boolean defaultState,
            boolean alwaysAllowInWilderness, Predicate<Role> alwaysGranted) {
        super(plugin, target, name, alwaysAllowInWilderness);
        this.defaultState = defaultState;
        this.alwaysGranted = alwaysGranted;
    }

    public boolean getDefaultState(Role role) {
        return defaultState || alwaysGranted.test(role);
    }

    public RoleFlag setWarState(boolean warState) {
        return this;
    }
}
