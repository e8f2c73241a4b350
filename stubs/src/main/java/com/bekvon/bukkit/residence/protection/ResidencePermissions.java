// Stand-in for Residence 5's com.bekvon.bukkit.residence.protection.ResidencePermissions.
package com.bekvon.bukkit.residence.protection;

import org.bukkit.entity.Player;

public class ResidencePermissions extends FlagPermissions {
    // The player's own flag, else the area flag, else def.
    public boolean playerHas(Player player, String flag, boolean def) {
        return has(player.getName() + " " + flag, has(flag, def));
    }
}
