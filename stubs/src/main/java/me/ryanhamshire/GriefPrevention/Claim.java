// Stand-in for GriefPrevention 16's me.ryanhamshire.GriefPrevention.Claim.
package me.ryanhamshire.GriefPrevention;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;

import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class Claim {
    Location lesserBoundaryCorner;
    Location greaterBoundaryCorner;
    public UUID ownerID;
    Long id;
    public Claim parent;
    public ArrayList<Claim> children = new ArrayList<>();
    // Trust by player UUID string, or "public" for everyone.
    private final Map<String, ClaimPermission> permissions = new ConcurrentHashMap<>();

    Claim(Location lesserBoundaryCorner, Location greaterBoundaryCorner, UUID ownerID, Long id) {
        this.lesserBoundaryCorner = lesserBoundaryCorner;
        this.greaterBoundaryCorner = greaterBoundaryCorner;
        this.ownerID = ownerID;
        this.id = id;
    }

    public Long getID() {
        return id;
    }

    public UUID getOwnerID() {
        return parent != null ? parent.getOwnerID() : ownerID;
    }

    // A claim reaches from its lesser corner's y up to the sky.
    public boolean contains(Location location, boolean ignoreHeight, boolean excludeSubdivisions) {
        if (location.getWorld() == null || !location.getWorld().getName().equals(lesserBoundaryCorner.getWorld().getName())) return false;
        int x = location.getBlockX(), y = location.getBlockY(), z = location.getBlockZ();
        boolean inside = x >= lesserBoundaryCorner.getBlockX() && x <= greaterBoundaryCorner.getBlockX()
                && z >= lesserBoundaryCorner.getBlockZ() && z <= greaterBoundaryCorner.getBlockZ()
                && (ignoreHeight || y >= lesserBoundaryCorner.getBlockY());
        if (!inside || !excludeSubdivisions) return inside;
        for (Claim child : children) {
            if (child.contains(location, ignoreHeight, false)) return false;
        }
        return true;
    }

    public void setPermission(String playerID, ClaimPermission permissionLevel) {
        permissions.put(playerID.toLowerCase(), permissionLevel);
    }

    // null when the player may use the claim, else the reason why not.
    public String allowAccess(Player player) {
        UUID owner = getOwnerID();
        if (owner != null && owner.equals(player.getUniqueId())) return null;
        for (Claim claim = this; claim != null; claim = claim.parent) {
            for (String key : new String[]{player.getUniqueId().toString(), "public"}) {
                ClaimPermission granted = claim.permissions.get(key);
                if (granted != null && ClaimPermission.Access.isGrantedBy(granted)) return null;
            }
        }
        Player ownerPlayer = owner == null ? null : Bukkit.getServer().getOnlinePlayers().stream()
                .filter(p -> p.getUniqueId().equals(owner)).findFirst().orElse(null);
        String ownerName = owner == null ? "an administrator" : ownerPlayer != null ? ownerPlayer.getName() : owner.toString();
        return "You don't have " + ownerName + "'s permission to use that.";
    }
}
