// Stand-in for PlotSquared 6's com.plotsquared.core.plot.Plot. A plot here is a claimed
// rectangle of blocks (all heights) in one world; PlotSquared's plot areas and grids are left out.
package com.plotsquared.core.plot;

import com.plotsquared.core.location.Location;
import com.plotsquared.core.plot.flag.FlagContainer;
import com.plotsquared.core.plot.flag.GlobalFlagContainer;
import com.plotsquared.core.plot.flag.PlotFlag;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class Plot {
    private static final List<Plot> PLOTS = new CopyOnWriteArrayList<>();
    private final String world;
    private final int minX, minZ, maxX, maxZ;
    private final UUID owner;
    private final FlagContainer flagContainer = new FlagContainer(GlobalFlagContainer.getInstance());

    // Stand-in: the plot between two block corners; create() claims it.
    public Plot(String world, int x1, int z1, int x2, int z2, UUID owner) {
        this.world = world;
        this.minX = Math.min(x1, x2);
        this.minZ = Math.min(z1, z2);
        this.maxX = Math.max(x1, x2);
        this.maxZ = Math.max(z1, z2);
        this.owner = owner;
    }

    public static Plot getPlot(Location location) {
        for (Plot plot : PLOTS) {
            if (plot.world.equals(location.getWorldName()) && location.getX() >= plot.minX && location.getX() <= plot.maxX
                    && location.getZ() >= plot.minZ && location.getZ() <= plot.maxZ) return plot;
        }
        return null;
    }

    // Registers the plot; false when it overlaps a plot already claimed.
    public boolean create() {
        synchronized (PLOTS) {
            for (Plot other : PLOTS) {
                if (other == this || other.world.equals(world) && other.minX <= maxX && minX <= other.maxX
                        && other.minZ <= maxZ && minZ <= other.maxZ) return false;
            }
            return PLOTS.add(this);
        }
    }

    public UUID getOwner() {
        return owner;
    }

    // The plot's own value of the flag, else the global default for its class.
    @SuppressWarnings("unchecked")
    public <T, V extends PlotFlag<T, ?>> T getFlag(V flag) {
        PlotFlag<?, ?> found = flagContainer.getFlagErased(flag.getClass());
        return ((PlotFlag<T, ?>) (found != null ? found : flag)).getValue();
    }

    public <V> boolean setFlag(PlotFlag<V, ?> flag) {
        flagContainer.addFlag(flag);
        return true;
    }
}
