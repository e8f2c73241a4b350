// Stand-in for PlotSquared 6's plugin class com.plotsquared.bukkit.BukkitMain.
package com.plotsquared.bukkit;

import com.plotsquared.core.plot.Plot;
import com.plotsquared.core.plot.flag.GlobalFlagContainer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class BukkitMain extends JavaPlugin {
    private final List<Plot> claimed = new CopyOnWriteArrayList<>();

    // Console commands (usage in standins/*.yml): flag set applies to all the owner's plots.
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] a) {
        if (a.length == 7 && a[0].equals("claim")) {
            int[] c = new int[4];
            for (int i = 0; i < 4; i++) c[i] = Integer.parseInt(a[3 + i]);
            Plot plot = new Plot(a[2], c[0], c[1], c[2], c[3], uuidOf(a[1]));
            plot.create();
            claimed.add(plot);
        } else if (a.length == 5 && a[0].equals("flag") && a[1].equals("set")) {
            for (Plot plot : claimed) {
                if (uuidOf(a[2]).equals(plot.getOwner())) plot.setFlag(GlobalFlagContainer.getInstance().getFlagFromString(a[3]).parse(a[4]));
            }
        } else {
            return false;
        }
        sender.sendMessage("Done.");
        return true;
    }

    private static UUID uuidOf(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes());
    }
}
