/*
 * Links chair seating to PlotSquared 5 through a boolean plot flag. setup registers one flag
 * instance, with a default of true, in the global flag container and marks the hook as active on
 * the plugin. setup has to run before isValidSeat, which passes that same instance to the plot
 * lookup. Seats outside any plot, or in a location with no world, are allowed.
 */
package me.ZenlaRix.UltimateChairs.Managers;

import com.plotsquared.core.configuration.Captions;
import com.plotsquared.core.plot.Plot;
import com.plotsquared.core.plot.flag.GlobalFlagContainer;
import com.plotsquared.core.plot.flag.PlotFlag;

import java.util.Arrays;
import java.util.Collection;

import me.ZenlaRix.UltimateChairs.UltimateChairs;

import org.bukkit.Location;

public class PlotSquared5Manager {

    private static ChairFlag chairFlag;

    private PlotSquared5Manager() {}

    public static void setup() {
        chairFlag = new ChairFlag(true);
        GlobalFlagContainer.getInstance().addFlag(chairFlag);
        UltimateChairs.instance.plotSquaredV5Hooked = true;
    }

    public static boolean isValidSeat(Location location) {
        if (location.getWorld() == null) return true;
        // Only the world name and block coordinates are passed, so the check is made per block.
        com.plotsquared.core.location.Location plotLocation = new com.plotsquared.core.location.Location(location.getWorld().getName(), location.getBlockX(), location.getBlockY(), location.getBlockZ());
        Plot plot = Plot.getPlot(plotLocation);
        if (plot == null) return true;
        return plot.getFlag(chairFlag);
    }

    // Plot Flag for PS5

    public static class ChairFlag extends PlotFlag<Boolean, ChairFlag> {
        public ChairFlag(Boolean value) {
            super(value, Captions.FLAG_CATEGORY_BOOLEAN, Captions.NONE);
        }

        @Override
        public ChairFlag parse(String input) {
            // Matching ignores case, so "TRUE" and "Disabled" are both recognised.
            switch (input.toLowerCase()) {
                case "1", "true", "enabled" -> {
                    return this.flagOf(true);
                }
                case "0", "false", "disabled" -> {
                    return this.flagOf(false);
                }
            }
            // Any other text falls back to true, including the "default" tab completion; for
            // example, parse("maybe") gives a flag holding true.
            return this.flagOf(true);
        }

        @Override
        public ChairFlag merge(Boolean newValue) {
            // Merging keeps nothing of the old value, because the new value replaces it.
            return this.flagOf(newValue);
        }

        @Override
        public String toString() {
            return this.getValue().toString();
        }

        @Override
        public String getExample() {
            return "true";
        }

        @Override
        public ChairFlag flagOf(Boolean newValue) {
            return new ChairFlag(newValue);
        }

        @Override
        public Collection<String> getTabCompletions() {
            return Arrays.asList("true", "false", "default");
        }
    }

}
