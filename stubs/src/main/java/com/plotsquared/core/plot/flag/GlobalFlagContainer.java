// Stand-in for PlotSquared 6's com.plotsquared.core.plot.flag.GlobalFlagContainer.
package com.plotsquared.core.plot.flag;

import java.util.Locale;

public final class GlobalFlagContainer extends FlagContainer {
    private static final GlobalFlagContainer INSTANCE = new GlobalFlagContainer();

    // Holds each known flag with its default value.
    private GlobalFlagContainer() {
        super(null);
    }

    public static GlobalFlagContainer getInstance() {
        return INSTANCE;
    }

    public PlotFlag<?, ?> getFlagFromString(String name) {
        String wanted = name.toLowerCase(Locale.ROOT);
        for (PlotFlag<?, ?> flag : getFlagMap().values()) {
            if (flag.getName().equals(wanted)) return flag;
        }
        return null;
    }
}
