// Stand-in for Residence 5's plugin class com.bekvon.bukkit.residence.Residence.
package com.bekvon.bukkit.residence;

import com.bekvon.bukkit.residence.protection.ClaimedResidence;
import com.bekvon.bukkit.residence.protection.FlagPermissions.FlagState;
import com.bekvon.bukkit.residence.protection.ResidenceManager;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

import java.util.Locale;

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

    // res create <name> <owner> <world> x1 y1 z1 x2 y2 z2, res set <name> <flag> <true|false|remove>,
    // res pset <name> <player> <flag> <true|false|remove>
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length == 10 && args[0].equalsIgnoreCase("create")) {
            World world = getServer().getWorld(args[3]);
            if (world == null) {
                sender.sendMessage("No world named " + args[3] + ".");
                return true;
            }
            double[] c = new double[6];
            try {
                for (int i = 0; i < 6; i++) c[i] = Integer.parseInt(args[4 + i]);
            } catch (NumberFormatException e) {
                sender.sendMessage("Coordinates must be whole numbers.");
                return true;
            }
            boolean made = manager.addResidence(args[1], args[2], new Location(world, c[0], c[1], c[2]), new Location(world, c[3], c[4], c[5]));
            sender.sendMessage(made ? "You have created residence " + args[1] + " for " + manager.getByName(args[1]).getOwner() + "!"
                    : "Residence " + args[1] + " not created: the name is taken or the area collides with another residence.");
            return true;
        }
        boolean player = args.length == 5 && args[0].equalsIgnoreCase("pset");
        if (player || args.length == 4 && args[0].equalsIgnoreCase("set")) {
            ClaimedResidence residence = manager.getByName(args[1]);
            String flag = args[player ? 3 : 2];
            FlagState state = parseState(args[player ? 4 : 3]);
            if (residence == null) {
                sender.sendMessage("Invalid residence " + args[1] + ".");
            } else if (state == null) {
                sender.sendMessage("Flag state must be true, false or remove.");
            } else if (player ? residence.getPermissions().setPlayerFlag(args[2], flag, state) : residence.getPermissions().setFlag(flag, state)) {
                sender.sendMessage("Flag " + flag + (player ? " for " + args[2] : "") + " set to " + state.name().toLowerCase(Locale.ROOT) + " in " + residence.getName() + ".");
            } else {
                sender.sendMessage("Invalid flag " + flag + ".");
            }
            return true;
        }
        return false;
    }

    private static FlagState parseState(String value) {
        switch (value.toLowerCase(Locale.ROOT)) {
            case "true":
                return FlagState.TRUE;
            case "false":
                return FlagState.FALSE;
            case "remove":
                return FlagState.NEITHER;
            default:
                return null;
        }
    }
}
