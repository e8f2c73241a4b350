// Stand-in for PlotSquared 6's com.plotsquared.core.plot.flag.FlagContainer.
package com.plotsquared.core.plot.flag;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FlagContainer {
    private final FlagContainer parentContainer;
    private final Map<Class<?>, PlotFlag<?, ?>> flagMap = new ConcurrentHashMap<>();

    public FlagContainer(FlagContainer parentContainer) {
        this.parentContainer = parentContainer;
    }

    // One flag per class; a new one replaces the old.
    public <T> void addFlag(PlotFlag<T, ?> flag) {
        flagMap.put(flag.getClass(), flag);
    }

    public Map<Class<?>, PlotFlag<?, ?>> getFlagMap() {
        return flagMap;
    }

    // This container's flag of the class, else the parent's.
    public PlotFlag<?, ?> getFlagErased(Class<?> flagClass) {
        PlotFlag<?, ?> flag = flagMap.get(flagClass);
        if (flag == null && parentContainer != null) return parentContainer.getFlagErased(flagClass);
        return flag;
    }
}
