// Stand-in for Residence 5's com.bekvon.bukkit.residence.protection.FlagPermissions.
package com.bekvon.bukkit.residence.protection;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class FlagPermissions {
    public enum FlagState {
        TRUE, FALSE, NEITHER
    }

    private static final Set<String> validFlags = ConcurrentHashMap.newKeySet();
    // Area flags by name; player flags by "player flag" (lower case).
    private final Map<String, Boolean> flags = new ConcurrentHashMap<>();

    public static void addFlag(String flag) {
        validFlags.add(flag.toLowerCase());
    }

    public boolean has(String flag, boolean def) {
        return flags.getOrDefault(flag.toLowerCase(), def);
    }

    // False for a flag nobody added; NEITHER removes the flag.
    public boolean setFlag(String flag, FlagState state) {
        String key = flag.toLowerCase();
        if (!validFlags.contains(key.substring(key.indexOf(' ') + 1))) return false;
        if (state == FlagState.NEITHER) flags.remove(key);
        else flags.put(key, state == FlagState.TRUE);
        return true;
    }

    public boolean setPlayerFlag(String player, String flag, FlagState state) {
        return setFlag(player + " " + flag, state);
    }
}
