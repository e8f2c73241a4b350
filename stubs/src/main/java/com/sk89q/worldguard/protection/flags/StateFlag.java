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

    // DENY wins over ALLOW; null when no state is given.
    public static State combine(State... states) {
        State result = null;
        for (State state : states) {
            if (state == State.DENY) return State.DENY;
            if (state == State.ALLOW) result = State.ALLOW;
        }
        return result;
    }
}
