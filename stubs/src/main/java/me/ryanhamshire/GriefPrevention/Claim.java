// Stand-in for GriefPrevention 16's me.ryanhamshire.GriefPrevention.Claim.
package me.ryanhamshire.GriefPrevention;

import org.bukkit.Location;
import org.bukkit.entity.Player;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class Claim {
    Location lesserBoundaryCorner;
    Location greaterBoundaryCorner;
    public UUID ownerID;
    // Trust by player UUID string, or "public" for everyone.
    private final Map<String, ClaimPermission> permissions = new ConcurrentHashMap<>();

    public UUID getOwnerID() {
        return ownerID;
    }

    public void setPermission(String playerID, ClaimPermission permissionLevel) {
        permissions.put(playerID.toLowerCase(), permissionLevel);
    }

    // null when the player may use the claim (owner, or any trust level: all include Access), else why not.
    public String allowAccess(Player player) {
        String id = player.getUniqueId().toString();
        if (id.equals(String.valueOf(ownerID)) || permissions.containsKey(id) || permissions.containsKey("public")) return null;
        return "You don't have permission to use that.";
    }
}
