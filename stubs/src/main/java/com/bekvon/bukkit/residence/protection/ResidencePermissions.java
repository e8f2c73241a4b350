// Stand-in for Residence 5's com.bekvon.bukkit.residence.protection.ResidencePermissions.
package com.bekvon.bukkit.residence.protection;

import org.bukkit.entity.Player;

import java.util.Locale;
import java.util.Map;

public class ResidencePermissions extends FlagPermissions {
    ResidencePermissions() {
    }

    // The player's own flag, else the area flag, else def.
    public boolean playerHas(Player player, String flag, boolean def) {
        Map<String, Boolean> flags = playerFlags.get(player.getName().toLowerCase(Locale.ROOT));
        Boolean value = flags == null ? null : flags.get(flag.toLowerCase(Locale.ROOT));
        return value != null ? value : has(flag, def);
    }
}
