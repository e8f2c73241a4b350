// Stand-in for PlotSquared 6's com.plotsquared.core.location.Location.
package com.plotsquared.core.location;

public final class Location {
    private final String world;
    private final int x, y, z;

    private Location(String world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public static Location at(String world, int x, int y, int z) {
        return new Location(world, x, y, z);
    }

    public String getWorldName() {
        return world;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }
}
