// Stand-in for Residence 5's com.bekvon.bukkit.residence.api.ResidenceInterface.
package com.bekvon.bukkit.residence.api;

import com.bekvon.bukkit.residence.protection.ClaimedResidence;
import org.bukkit.Location;

public interface ResidenceInterface {
    ClaimedResidence getByLoc(Location loc);

    ClaimedResidence getByName(String name);

    boolean addResidence(String name, String owner, Location loc1, Location loc2);
}
