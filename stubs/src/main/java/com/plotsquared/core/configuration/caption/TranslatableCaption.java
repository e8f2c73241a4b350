// Stand-in for PlotSquared 6's com.plotsquared.core.configuration.caption.TranslatableCaption.
package com.plotsquared.core.configuration.caption;

public final class TranslatableCaption implements Caption {
    private final String key;

    private TranslatableCaption(String key) {
        this.key = key;
    }

    // A key without a namespace belongs to PlotSquared.
    public static TranslatableCaption of(String rawKey) {
        return new TranslatableCaption(rawKey.indexOf(':') < 0 ? "plotsquared:" + rawKey : rawKey);
    }
}
