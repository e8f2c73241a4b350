// Stand-in for PlotSquared 6's plugin class com.plotsquared.bukkit.BukkitMain.
package com.plotsquared.bukkit;

import com.plotsquared.core.plot.Plot;
import com.plotsquared.core.plot.flag.GlobalFlagContainer;
import com.plotsquared.core.plot.flag.PlotFlag;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class BukkitMain extends JavaPlugin {
    // Plots claimed through the console command.
    private final List<Plot> claimed = new CopyOnWriteArrayList<>();

    // plot claim <owner> <world> x1 z1 x2 z2, plot flag set <plotOwner> <flag> <value>
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length == 7 && args[0].equalsIgnoreCase("claim")) {
            if (getServer().getWorld(args[2]) == null) {
                sender.sendMessage("No world named " + args[2] + ".");
                return true;
            }
            int[] c = new int[4];
            try {
                for (int i = 0; i < 4; i++) c[i] = Integer.parseInt(args[3 + i]);
            } catch (NumberFormatException e) {
                sender.sendMessage("Coordinates must be whole numbers.");
                return true;
            }
            Plot plot = new Plot(args[2], c[0], c[1], c[2], c[3], uuidOf(args[1]));
            boolean made = plot.create();
            if (made) claimed.add(plot);
            sender.sendMessage(made ? "Plot claimed for " + args[1] + "." : "That plot would overlap a claimed plot.");
            return true;
        }
        if (args.length == 5 && args[0].equalsIgnoreCase("flag") && args[1].equalsIgnoreCase("set")) {
            PlotFlag<?, ?> flag = GlobalFlagContainer.getInstance().getFlagFromString(args[3]);
            if (flag == null) {
                sender.sendMessage("Flag " + args[3] + " does not exist.");
                return true;
            }
            // Every plot of that owner claimed here, as if the owner ran /plot flag set in each.
            UUID owner = uuidOf(args[2]);
            int count = 0;
            for (Plot plot : claimed) {
                if (owner.equals(plot.getOwner())) {
                    plot.setFlag(flag.parse(args[4]));
                    count++;
                }
            }
            sender.sendMessage(count == 0 ? args[2] + " owns no plot." : "Flag " + flag.getName() + " set in " + count + " plot(s) of " + args[2] + ".");
            return true;
        }
        return false;
    }

    // An online player's UUID, else the offline-mode UUID for the name.
    private UUID uuidOf(String name) {
        Player player = getServer().getPlayer(name);
        if (player != null && player.getName().equalsIgnoreCase(name)) return player.getUniqueId();
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }
}
