// Stand-in for WorldGuard 7's com.sk89q.worldguard.protection.flags.StateFlag.
package com.sk89q.worldguard.protection.flags;

public class StateFlag extends Flag<StateFlag.State> {
    public enum State {
        ALLOW, DENY
    }

    private final boolean def;

    public StateFlag(String name, boolean def) {
        super(name);
        this.def = def;
    }

    // A flag that defaults to false has no default state at all, as in WorldGuard.
    @Override
    public State getDefault() {
        return def ? State.ALLOW : null;
    }
}
