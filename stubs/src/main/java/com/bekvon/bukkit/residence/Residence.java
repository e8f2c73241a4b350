// Stand-in for Residence 5's plugin class com.bekvon.bukkit.residence.Residence.
package com.bekvon.bukkit.residence;

import com.bekvon.bukkit.residence.protection.FlagPermissions.FlagState;
import com.bekvon.bukkit.residence.protection.ResidenceManager;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

public class Residence extends JavaPlugin {
    private static Residence instance;
    private final ResidenceManager manager = new ResidenceManager();

    public Residence() {
        instance = this;
    }

    public static Residence getInstance() {
        return instance;
    }

    public ResidenceManager getResidenceManager() {
        return manager;
    }

    // Console commands: see the usage in standins/*.yml.
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] a) {
        if (a.length == 10 && a[0].equals("create")) {
            World w = getServer().getWorld(a[3]);
            int[] c = new int[6];
            for (int i = 0; i < 6; i++) c[i] = Integer.parseInt(a[4 + i]);
            manager.addResidence(a[1], a[2], new Location(w, c[0], c[1], c[2]), new Location(w, c[3], c[4], c[5]));
        } else if (a.length == 4 && a[0].equals("set") || a.length == 5 && a[0].equals("pset")) {
            String v = a[a.length - 1];
            FlagState state = v.equals("remove") ? FlagState.NEITHER : FlagState.valueOf(v.toUpperCase());
            if (a.length == 4) manager.getByName(a[1]).getPermissions().setFlag(a[2], state);
            else manager.getByName(a[1]).getPermissions().setPlayerFlag(a[2], a[3], state);
        } else {
            return false;
        }
        sender.sendMessage("Residence " + a[1] + " updated.");
        return true;
    }
}
