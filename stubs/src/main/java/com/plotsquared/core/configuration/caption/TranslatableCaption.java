// Stand-in for PlotSquared 6's com.plotsquared.core.configuration.caption.TranslatableCaption.
package com.plotsquared.core.configuration.caption;

public final class TranslatableCaption implements Caption {
    /**
     * The key is dropped here, unlike PlotSquared, whose TranslatableCaption keeps it to look up
     * the message.
     */
    public static TranslatableCaption of(String rawKey) {
        return new TranslatableCaption();
    }
}
