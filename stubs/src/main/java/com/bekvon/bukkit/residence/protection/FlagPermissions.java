// Stand-in for Residence 5's com.bekvon.bukkit.residence.protection.FlagPermissions.
package com.bekvon.bukkit.residence.protection;

import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class FlagPermissions {
    public enum FlagState {
        TRUE, FALSE, NEITHER
    }

    private static final Set<String> validFlags = ConcurrentHashMap.newKeySet();
    protected final Map<String, Boolean> cuboidFlags = new ConcurrentHashMap<>();
    // Player name (lower case) -> flag -> value.
    protected final Map<String, Map<String, Boolean>> playerFlags = new ConcurrentHashMap<>();

    public static void addFlag(String flag) {
        validFlags.add(flag.toLowerCase(Locale.ROOT));
    }

    // The area flag, or def when it is not set.
    public boolean has(String flag, boolean def) {
        Boolean value = cuboidFlags.get(flag.toLowerCase(Locale.ROOT));
        return value != null ? value : def;
    }

    // False for a flag nobody added; NEITHER removes the flag.
    public boolean setFlag(String flag, FlagState state) {
        flag = flag.toLowerCase(Locale.ROOT);
        if (!validFlags.contains(flag)) return false;
        if (state == FlagState.NEITHER) cuboidFlags.remove(flag);
        else cuboidFlags.put(flag, state == FlagState.TRUE);
        return true;
    }

    public boolean setPlayerFlag(String player, String flag, FlagState state) {
        flag = flag.toLowerCase(Locale.ROOT);
        if (!validFlags.contains(flag)) return false;
        Map<String, Boolean> flags = playerFlags.computeIfAbsent(player.toLowerCase(Locale.ROOT), k -> new ConcurrentHashMap<>());
        if (state == FlagState.NEITHER) flags.remove(flag);
        else flags.put(flag, state == FlagState.TRUE);
        return true;
    }
}
