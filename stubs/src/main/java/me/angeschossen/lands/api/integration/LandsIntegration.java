// Stand-in for Lands 6's me.angeschossen.lands.api.integration.LandsIntegration.
package me.angeschossen.lands.api.integration;

import me.angeschossen.lands.Lands;
import me.angeschossen.lands.api.flags.Flag;
import me.angeschossen.lands.api.land.Area;
import org.bukkit.Location;
import org.bukkit.plugin.Plugin;

public class LandsIntegration {
    public LandsIntegration(Plugin plugin) {
    }

    public void registerFlag(Flag flag) {
        Lands.getInstance().registerFlag(flag);
    }

    public Area getAreaByLoc(Location location) {
        return Lands.getInstance().getAreaByLoc(location);
    }
}
