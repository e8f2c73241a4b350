// Stand-in for Residence 5's com.bekvon.bukkit.residence.protection.CuboidArea.
package com.bekvon.bukkit.residence.protection;

import org.bukkit.Location;

public class CuboidArea {
    private final String world;
    private final int minX, minY, minZ, maxX, maxY, maxZ;

    public CuboidArea(Location startLoc, Location endLoc) {
        world = startLoc.getWorld().getName();
        minX = Math.min(startLoc.getBlockX(), endLoc.getBlockX());
        minY = Math.min(startLoc.getBlockY(), endLoc.getBlockY());
        minZ = Math.min(startLoc.getBlockZ(), endLoc.getBlockZ());
        maxX = Math.max(startLoc.getBlockX(), endLoc.getBlockX());
        maxY = Math.max(startLoc.getBlockY(), endLoc.getBlockY());
        maxZ = Math.max(startLoc.getBlockZ(), endLoc.getBlockZ());
    }

    public boolean containsLoc(Location loc) {
        if (loc == null || loc.getWorld() == null || !loc.getWorld().getName().equals(world)) return false;
        int x = loc.getBlockX(), y = loc.getBlockY(), z = loc.getBlockZ();
        return x >= minX && x <= maxX && y >= minY && y <= maxY && z >= minZ && z <= maxZ;
    }

    public boolean checkCollision(CuboidArea area) {
        return world.equals(area.world) && minX <= area.maxX && area.minX <= maxX
                && minY <= area.maxY && area.minY <= maxY && minZ <= area.maxZ && area.minZ <= maxZ;
    }
}
