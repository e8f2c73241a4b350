// Stand-in for Residence 5's com.bekvon.bukkit.residence.protection.ResidenceManager.
package com.bekvon.bukkit.residence.protection;

import com.bekvon.bukkit.residence.api.ResidenceInterface;
import org.bukkit.Location;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ResidenceManager implements ResidenceInterface {
    private final Map<String, ClaimedResidence> residences = new ConcurrentHashMap<>();

    @Override
    public ClaimedResidence getByLoc(Location loc) {
        for (ClaimedResidence residence : residences.values()) {
            if (residence.containsLoc(loc)) return residence;
        }
        return null;
    }

    @Override
    public ClaimedResidence getByName(String name) {
        return name == null ? null : residences.get(name.toLowerCase(Locale.ROOT));
    }

    // False when the name is taken or the area collides with another residence.
    @Override
    public synchronized boolean addResidence(String name, String owner, Location loc1, Location loc2) {
        CuboidArea area = new CuboidArea(loc1, loc2);
        if (getByName(name) != null) return false;
        for (ClaimedResidence other : residences.values()) {
            if (other.getMainArea().checkCollision(area)) return false;
        }
        residences.put(name.toLowerCase(Locale.ROOT), new ClaimedResidence(name, owner, area));
        return true;
    }
}
