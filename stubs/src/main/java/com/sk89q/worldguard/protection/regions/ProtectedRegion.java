// Stand-in for WorldGuard 7's com.sk89q.worldguard.protection.regions.ProtectedRegion.
package com.sk89q.worldguard.protection.regions;

import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldguard.protection.flags.Flag;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class ProtectedRegion {
    private final String id;
    private final Map<Flag<?>, Object> flags = new ConcurrentHashMap<>();

    /**
     * Any id is accepted and lowercased; WorldGuard throws IllegalArgumentException for an invalid
     * region id.
     */
    protected ProtectedRegion(String id) {
        this.id = id.toLowerCase();
    }

    public String getId() {
        return id;
    }

    public abstract boolean contains(BlockVector3 pt);

    @SuppressWarnings("unchecked")
    public <T extends Flag<V>, V> V getFlag(T flag) {
        return (V) flags.get(flag);
    }

    // A null value removes the flag.
    public <T extends Flag<V>, V> void setFlag(T flag, V val) {
        if (val == null) flags.remove(flag);
        else flags.put(flag, val);
    }
}
