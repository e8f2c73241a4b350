// Stand-in for WorldGuard 7's com.sk89q.worldguard.protection.flags.registry.SimpleFlagRegistry.
package com.sk89q.worldguard.protection.flags.registry;

import com.sk89q.worldguard.protection.flags.Flag;

import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

public class SimpleFlagRegistry implements FlagRegistry {
    private final ConcurrentHashMap<String, Flag<?>> flags = new ConcurrentHashMap<>();
    private volatile boolean initialized;

    // Once WorldGuard is enabled, new flags are refused.
    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    @Override
    public void register(Flag<?> flag) throws FlagConflictException {
        if (initialized) throw new IllegalStateException("New flags cannot be registered at this time");
        if (flags.putIfAbsent(flag.getName().toLowerCase(Locale.ROOT), flag) != null) {
            throw new FlagConflictException("A flag already exists by the name " + flag.getName());
        }
    }

    @Override
    public Flag<?> get(String name) {
        return flags.get(name.toLowerCase(Locale.ROOT));
    }
}
