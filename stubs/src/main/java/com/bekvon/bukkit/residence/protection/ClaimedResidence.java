// Stand-in for Residence 5's com.bekvon.bukkit.residence.protection.ClaimedResidence.
package com.bekvon.bukkit.residence.protection;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;

import java.util.ArrayList;
import java.util.List;

/**
 * One cuboid here; Residence allows several areas and subzones per residence.
 */
public class ClaimedResidence {
    private final Location a, b;
    private final ResidencePermissions perms = new ResidencePermissions();

    ClaimedResidence(Location loc1, Location loc2) {
        a = loc1;
        b = loc2;
    }

    public ResidencePermissions getPermissions() {
        return perms;
    }

    public boolean containsLoc(Location loc) {
        return loc.getWorld() == a.getWorld() && in(loc.getBlockX(), a.getBlockX(), b.getBlockX())
                && in(loc.getBlockY(), a.getBlockY(), b.getBlockY()) && in(loc.getBlockZ(), a.getBlockZ(), b.getBlockZ());
    }

    private static boolean in(int v, int p, int q) {
        return v >= Math.min(p, q) && v <= Math.max(p, q);
    }

    public List<Player> getPlayersInResidence() {
        List<Player> players = new ArrayList<>();
        for (Player player : Bukkit.getServer().getOnlinePlayers()) {
            if (containsLoc(player.getLocation())) players.add(player);
        }
        return players;
    }
}
