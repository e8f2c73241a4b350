// Stand-in for WorldGuard 7's com.sk89q.worldguard.protection.flags.registry.FlagRegistry.
package com.sk89q.worldguard.protection.flags.registry;

import com.sk89q.worldguard.protection.flags.Flag;

public interface FlagRegistry {
    void register(Flag<?> flag) throws FlagConflictException;

    Flag<?> get(String name);
}
