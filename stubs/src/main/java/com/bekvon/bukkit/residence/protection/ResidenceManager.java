// Stand-in for Residence 5's com.bekvon.bukkit.residence.protection.ResidenceManager.
package com.bekvon.bukkit.residence.protection;

import com.bekvon.bukkit.residence.api.ResidenceInterface;
import org.bukkit.Location;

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
        return residences.get(name.toLowerCase());
    }

    // Overlap checks are left out; false only when the name is taken.
    @Override
    public boolean addResidence(String name, String owner, Location loc1, Location loc2) {
        return residences.putIfAbsent(name.toLowerCase(), new ClaimedResidence(loc1, loc2)) == null;
    }
}
