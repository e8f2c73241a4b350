// Stand-in for PlotSquared 6's com.plotsquared.core.plot.flag.PlotFlag.
package com.plotsquared.core.plot.flag;

import com.plotsquared.core.configuration.caption.Caption;

import java.util.Collection;
import java.util.Collections;

public abstract class PlotFlag<T, F extends PlotFlag<T, F>> {
    private final T value;
    private final Caption flagCategory;
    private final Caption flagDescription;
    private final String flagName;

    protected PlotFlag(T value, Caption flagCategory, Caption flagDescription) {
        if (value == null) throw new NullPointerException("flag value");
        this.value = value;
        this.flagCategory = flagCategory;
        this.flagDescription = flagDescription;
        this.flagName = nameOf(getClass().getSimpleName());
    }

    // "ChairFlag" -> "chair", "MobCapFlag" -> "mob-cap": drop "Flag", lower-case words joined by '-'.
    private static String nameOf(String className) {
        String base = className.replace("Flag", "");
        StringBuilder name = new StringBuilder();
        for (int i = 0; i < base.length(); i++) {
            char c = base.charAt(i);
            if (Character.isUpperCase(c) && i > 0) name.append('-');
            name.append(Character.toLowerCase(c));
        }
        return name.toString();
    }

    public final T getValue() {
        return value;
    }

    public String getName() {
        return flagName;
    }

    public abstract F parse(String input);

    public abstract F merge(T newValue);

    @Override
    public abstract String toString();

    public abstract String getExample();

    protected abstract F flagOf(T value);

    public Collection<String> getTabCompletions() {
        return Collections.emptyList();
    }
}
