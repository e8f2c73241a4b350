// Stand-in for WorldGuard 7's com.sk89q.worldguard.protection.flags.registry.SimpleFlagRegistry.
package com.sk89q.worldguard.protection.flags.registry;

import com.sk89q.worldguard.protection.flags.Flag;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SimpleFlagRegistry implements FlagRegistry {
    private final Map<String, Flag<?>> flags = new ConcurrentHashMap<>();
    private boolean initialized;

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    // Once WorldGuard is enabled, new flags are refused.
    @Override
    public void register(Flag<?> flag) throws FlagConflictException {
        if (initialized) throw new IllegalStateException("New flags cannot be registered at this time");
        if (flags.putIfAbsent(flag.getName().toLowerCase(), flag) != null) throw new FlagConflictException(flag.getName());
    }

    @Override
    public Flag<?> get(String name) {
        return flags.get(name.toLowerCase());
    }
}
