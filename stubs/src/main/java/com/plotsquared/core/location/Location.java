// Stand-in for PlotSquared 6's com.plotsquared.core.location.Location.
package com.plotsquared.core.location;

public final class Location {
    private final String world;
    private final int x, z;

    private Location(String world, int x, int z) {
        this.world = world;
        this.x = x;
        this.z = z;
    }

    /**
     * The y is dropped here, unlike PlotSquared, whose Location keeps it.
     */
    public static Location at(String world, int x, int y, int z) {
        return new Location(world, x, z);
    }

    public String getWorldName() {
        return world;
    }

    public int getX() {
        return x;
    }

    public int getZ() {
        return z;
    }
}
