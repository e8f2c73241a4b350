// Stand-in for GriefPrevention 16's plugin class me.ryanhamshire.GriefPrevention.GriefPrevention.
package me.ryanhamshire.GriefPrevention;

import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class GriefPrevention extends JavaPlugin {
    public static GriefPrevention instance;
    public DataStore dataStore;

    @Override
    public void onLoad() {
        instance = this;
        try {
            dataStore = new FlatFileDataStore();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // claim <owner> <world> x1 z1 x2 z2, trust <player> <claimOwner>
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (command.getName().equalsIgnoreCase("claim") && args.length == 6) {
            World world = getServer().getWorld(args[1]);
            if (world == null) {
                sender.sendMessage("No world named " + args[1] + ".");
                return true;
            }
            int[] c = new int[4];
            try {
                for (int i = 0; i < 4; i++) c[i] = Integer.parseInt(args[2 + i]);
            } catch (NumberFormatException e) {
                sender.sendMessage("Coordinates must be whole numbers.");
                return true;
            }
            // Claims made here reach from the world's bottom (-64) up.
            CreateClaimResult result = dataStore.createClaim(world, c[0], c[2], -64, -64, c[1], c[3], uuidOf(args[0]), null, null, null);
            sender.sendMessage(result.succeeded ? "Claim " + result.claim.getID() + " created for " + args[0] + "."
                    : "That claim would overlap claim " + result.claim.getID() + ".");
            return true;
        }
        if (command.getName().equalsIgnoreCase("trust") && args.length == 2) {
            UUID owner = uuidOf(args[1]);
            int count = 0;
            for (Claim claim : dataStore.getClaims()) {
                if (owner.equals(claim.getOwnerID())) {
                    claim.setPermission(uuidOf(args[0]).toString(), ClaimPermission.Build);
                    count++;
                }
            }
            sender.sendMessage(count == 0 ? args[1] + " has no claims." : "Granted " + args[0] + " permission to build in " + count + " claim(s) of " + args[1] + ".");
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
