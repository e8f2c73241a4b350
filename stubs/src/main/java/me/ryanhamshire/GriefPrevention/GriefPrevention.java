// Stand-in for GriefPrevention 16's plugin class me.ryanhamshire.GriefPrevention.GriefPrevention.
package me.ryanhamshire.GriefPrevention;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

import java.util.UUID;

public class GriefPrevention extends JavaPlugin {
    public static GriefPrevention instance;
    /**
     * Made at construction and kept only in memory, unlike GriefPrevention, which sets it up when
     * enabled and loads saved claims.
     */
    public DataStore dataStore = new DataStore();

    public GriefPrevention() {
        instance = this;
    }

    // Console commands (usage in standins/*.yml): claims reach from y -64 up; trust gives Build in the owner's claims.
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] a) {
        if (command.getName().equals("claim") && a.length == 6) {
            int[] c = new int[4];
            for (int i = 0; i < 4; i++) c[i] = Integer.parseInt(a[2 + i]);
            dataStore.createClaim(getServer().getWorld(a[1]), c[0], c[2], -64, -64, c[1], c[3], uuidOf(a[0]), null, null, null);
        } else if (command.getName().equals("trust") && a.length == 2) {
            for (Claim claim : dataStore.getClaims()) {
                if (uuidOf(a[1]).equals(claim.getOwnerID())) claim.setPermission(uuidOf(a[0]).toString(), ClaimPermission.Build);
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
