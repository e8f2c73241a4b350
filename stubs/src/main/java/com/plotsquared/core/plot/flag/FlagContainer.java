// Stand-in for PlotSquared 6's com.plotsquared.core.plot.flag.FlagContainer.
package com.plotsquared.core.plot.flag;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FlagContainer {
    private final Map<Class<?>, PlotFlag<?, ?>> flagMap = new ConcurrentHashMap<>();

    // The parent (the global container) is not consulted: Plot.getFlag falls back to the flag passed in.
    public FlagContainer(FlagContainer parentContainer) {
    }

    public <T> void addFlag(PlotFlag<T, ?> flag) {
        flagMap.put(flag.getClass(), flag);
    }

    public Map<Class<?>, PlotFlag<?, ?>> getFlagMap() {
        return flagMap;
    }

    public PlotFlag<?, ?> getFlagErased(Class<?> flagClass) {
        return flagMap.get(flagClass);
    }
}
