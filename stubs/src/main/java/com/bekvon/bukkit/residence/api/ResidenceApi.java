// Stand-in for Residence 5's com.bekvon.bukkit.residence.api.ResidenceApi.
package com.bekvon.bukkit.residence.api;

import com.bekvon.bukkit.residence.Residence;

public class ResidenceApi {
    public static ResidenceInterface getResidenceManager() {
        return Residence.getInstance().getResidenceManager();
    }
}
