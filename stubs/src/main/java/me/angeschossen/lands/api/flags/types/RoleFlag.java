// Stand-in for Lands 6's me.angeschossen.lands.api.flags.types.RoleFlag.
package me.angeschossen.lands.api.flags.types;

import me.angeschossen.lands.api.flags.Flag;
import me.angeschossen.lands.api.role.Role;
import org.bukkit.plugin.Plugin;

import java.util.function.Predicate;

public class RoleFlag extends Flag {
    public enum Category {
        ACTION, MANAGEMENT
    }

    private final Category category;
    private final boolean defaultState;
    private final Predicate<Role> alwaysGranted;
    private boolean warState;

    // defaultState: whether a role has the flag until its land sets it; roles alwaysGranted accepts have it anyway.
    public RoleFlag(Plugin plugin, Flag.Target target, Category category, String name, boolean defaultState,
            boolean alwaysAllowInWilderness, Predicate<Role> alwaysGranted) {
        super(plugin, target, name, alwaysAllowInWilderness);
        this.category = category;
        this.defaultState = defaultState;
        this.alwaysGranted = alwaysGranted;
    }

    public boolean getDefaultState(Role role) {
        return defaultState || alwaysGranted.test(role);
    }

    public RoleFlag setWarState(boolean warState) {
        this.warState = warState;
        return this;
    }
}
