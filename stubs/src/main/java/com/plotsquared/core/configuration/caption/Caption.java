// Stand-in for PlotSquared 6's com.plotsquared.core.configuration.caption.Caption.
package com.plotsquared.core.configuration.caption;

public interface Caption {
}
