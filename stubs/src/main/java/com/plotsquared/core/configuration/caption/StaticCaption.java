// Stand-in for PlotSquared 6's com.plotsquared.core.configuration.caption.StaticCaption.
package com.plotsquared.core.configuration.caption;

public final class StaticCaption implements Caption {
    /**
     * The text is dropped here, unlike PlotSquared, whose StaticCaption keeps it as the caption's
     * value.
     */
    public static StaticCaption of(String text) {
        return new StaticCaption();
    }
}
