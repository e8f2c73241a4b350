// Stand-in for PlotSquared 6's com.plotsquared.core.plot.flag.GlobalFlagContainer.
package com.plotsquared.core.plot.flag;

public final class GlobalFlagContainer extends FlagContainer {
    private static final GlobalFlagContainer INSTANCE = new GlobalFlagContainer();

    /**
     * Starts with no flags, unlike PlotSquared, which registers its built-in flags here.
     */
    private GlobalFlagContainer() {
        super(null);
    }

    public static GlobalFlagContainer getInstance() {
        return INSTANCE;
    }

    public PlotFlag<?, ?> getFlagFromString(String name) {
        for (PlotFlag<?, ?> flag : getFlagMap().values()) {
            if (flag.getName().equalsIgnoreCase(name)) return flag;
        }
        return null;
    }
}
