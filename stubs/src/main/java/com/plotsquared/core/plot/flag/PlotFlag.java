// Stand-in for PlotSquared 6's com.plotsquared.core.plot.flag.PlotFlag.
package com.plotsquared.core.plot.flag;

import com.plotsquared.core.configuration.caption.Caption;

import java.util.Collection;
import java.util.Collections;

public abstract class PlotFlag<T, F extends PlotFlag<T, F>> {
    private final T value;

    /**
     * Captions are dropped, and a class name without the Flag ending is accepted; PlotSquared
     * throws for it.
     */
    protected PlotFlag(T value, Caption flagCategory, Caption flagDescription) {
        this.value = value;
    }

    public final T getValue() {
        return value;
    }

    // "ChairFlag" -> "chair", "MobCapFlag" -> "mob-cap".
    public String getName() {
        return getClass().getSimpleName().replaceAll("Flag$", "").replaceAll("(.)([A-Z])", "$1-$2").toLowerCase();
    }

    public abstract F parse(String input);

    public abstract F merge(T newValue);

    public abstract String getExample();

    protected abstract F flagOf(T value);

    public Collection<String> getTabCompletions() {
        return Collections.emptyList();
    }
}
