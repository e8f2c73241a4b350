// Stand-in for Residence 5's com.bekvon.bukkit.residence.protection.ClaimedResidence.
package com.bekvon.bukkit.residence.protection;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;

import java.util.ArrayList;
import java.util.List;

public class ClaimedResidence {
    private final String name;
    private final String owner;
    private final CuboidArea area;
    private final ResidencePermissions perms = new ResidencePermissions();

    ClaimedResidence(String name, String owner, CuboidArea area) {
        this.name = name;
        this.owner = owner;
        this.area = area;
    }

    public String getName() {
        return name;
    }

    public String getOwner() {
        return owner;
    }

    public ResidencePermissions getPermissions() {
        return perms;
    }

    public boolean containsLoc(Location loc) {
        return area.containsLoc(loc);
    }

    CuboidArea getMainArea() {
        return area;
    }

    // The online players standing in the residence now.
    public List<Player> getPlayersInResidence() {
        List<Player> players = new ArrayList<>();
        for (Player player : Bukkit.getServer().getOnlinePlayers()) {
            if (containsLoc(player.getLocation())) players.add(player);
        }
        return players;
    }
}
