// Stand-in for PlotSquared 6's com.plotsquared.core.plot.Plot. A plot here is a claimed
// rectangle of blocks (all heights) in one world; plot areas, grids and overlap checks are left out.
package com.plotsquared.core.plot;

import com.plotsquared.core.location.Location;
import com.plotsquared.core.plot.flag.FlagContainer;
import com.plotsquared.core.plot.flag.PlotFlag;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class Plot {
    private static final List<Plot> PLOTS = new CopyOnWriteArrayList<>();
    private final String world;
    private final int x1, z1, x2, z2;
    private final UUID owner;
    private final FlagContainer flagContainer = new FlagContainer(null);

    public Plot(String world, int x1, int z1, int x2, int z2, UUID owner) {
        this.world = world;
        this.x1 = Math.min(x1, x2);
        this.z1 = Math.min(z1, z2);
        this.x2 = Math.max(x1, x2);
        this.z2 = Math.max(z1, z2);
        this.owner = owner;
    }

    public static Plot getPlot(Location l) {
        for (Plot p : PLOTS) {
            if (p.world.equals(l.getWorldName()) && l.getX() >= p.x1 && l.getX() <= p.x2 && l.getZ() >= p.z1 && l.getZ() <= p.z2) return p;
        }
        return null;
    }

    public boolean create() {
        return PLOTS.add(this);
    }

    public UUID getOwner() {
        return owner;
    }

    // The plot's own value of the flag, else the flag's (the global default).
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
