// Stand-in for Lands 6's me.angeschossen.lands.api.integration.LandsIntegration.
package me.angeschossen.lands.api.integration;

import me.angeschossen.lands.Lands;
import me.angeschossen.lands.api.flags.Flag;
import me.angeschossen.lands.api.land.Area;
import org.bukkit.Location;
import org.bukkit.plugin.Plugin;

public class LandsIntegration {
    private final Plugin plugin;
    private final Lands lands;

    public LandsIntegration(Plugin plugin) {
        this.plugin = plugin;
        this.lands = Lands.getInstance();
        if (lands == null) throw new IllegalStateException("Lands is not installed");
    }

    public void registerFlag(Flag flag) {
        lands.registerFlag(flag);
    }

    // The area at the location, or null in the wilderness.
    public Area getAreaByLoc(Location location) {
        return lands.getAreaByLoc(location);
    }
}
