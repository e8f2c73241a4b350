// Stand-in for WorldGuard 7's com.sk89q.worldguard.protection.flags.Flag.
package com.sk89q.worldguard.protection.flags;

public abstract class Flag<T> {
    private final String name;

    protected Flag(String name) {
        if (name == null || !name.matches("[:A-Za-z0-9\\-]{1,40}")) {
            throw new IllegalArgumentException("Invalid flag name: " + name);
        }
        this.name = name;
    }

    public final String getName() {
        return name;
    }

    public T getDefault() {
        return null;
    }
}
