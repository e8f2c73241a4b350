/*
 * Adds a boolean plot flag that can be set to forbid sitting, and reads it for a block location.
 * setup registers the flag in the global container and marks the hook, so it must run before
 * isValidSeat. isValidSeat converts the Bukkit location into a PlotSquared location from the world
 * name and block coordinates, then looks up the plot there. A location with no world, or one
 * outside every plot, is allowed.
 */
package me.ZenlaRix.UltimateChairs.Managers;

import com.plotsquared.core.configuration.caption.StaticCaption;
import com.plotsquared.core.configuration.caption.TranslatableCaption;
import com.plotsquared.core.plot.Plot;
import com.plotsquared.core.plot.flag.GlobalFlagContainer;
import com.plotsquared.core.plot.flag.PlotFlag;

import java.util.Arrays;
import java.util.Collection;

import me.ZenlaRix.UltimateChairs.UltimateChairs;

import org.bukkit.Location;

public class PlotSquaredManager {
    private PlotSquaredManager() {
    }

    private static ChairFlag chairFlag;

    public static void setup() {
        // The registered default value is true, so plots that never set the flag allow sitting.
        chairFlag = new ChairFlag(true);
        GlobalFlagContainer.getInstance().addFlag(chairFlag);
        UltimateChairs.instance.plotSquaredHooked = true;
    }

    public static boolean isValidSeat(Location location) {

        if (location.getWorld() == null) {
            return true;
        }

        final Plot plot = Plot.getPlot(com.plotsquared.core.location.Location.at(location.getWorld().getName(), location.getBlockX(), location.getBlockY(), location.getBlockZ()));

        if (plot == null) {
            return true;
        }

        // The plot's flag value is unboxed and returned directly as the answer.
        return plot.getFlag(chairFlag);
    }

    private static class ChairFlag extends PlotFlag<Boolean, ChairFlag> {

        public ChairFlag(Boolean value) {
            super(value, TranslatableCaption.of("flags.flag_category_boolean"), StaticCaption.of("Set to `false` to disallow sitting in the plot."));
        }

        @Override
        public ChairFlag parse(String input) {
            // Matching ignores case: "Disallow" gives false, while any unrecognised word, for
            // example "maybe", falls to default and gives true.
            switch (input.toLowerCase()) {
                case "true":
                case "allow":
                case "enabled":
                    return this.flagOf(true);
                case "false":
                case "disallow":
                case "disabled":
                    return this.flagOf(false);
                default:
                    return this.flagOf(true);
            }
        }

        @Override
        public ChairFlag merge(Boolean other) {
            // Merging keeps only the incoming value; the current one is discarded.
            return flagOf(other);
        }

        @Override
        public String toString() {
            return getValue().toString();
        }

        @Override
        public String getExample() {
            return "true";
        }

        @Override
        public ChairFlag flagOf(Boolean value) {
            // Each parse or merge returns a new flag instance rather than changing this one.
            return new ChairFlag(value);
        }

        @Override
        public Collection<String> getTabCompletions() {
            return Arrays.asList("true", "false");
        }
    }
}
