// Stand-in for GriefPrevention 16's me.ryanhamshire.GriefPrevention.DataStore (claims kept in memory).
package me.ryanhamshire.GriefPrevention;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;

import java.util.Collection;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class DataStore {
    private final List<Claim> claims = new CopyOnWriteArrayList<>();

    public Collection<Claim> getClaims() {
        return claims;
    }

    // A claim reaches from its lesser corner's y up to the sky.
    public Claim getClaimAt(Location l, boolean ignoreHeight, Claim cachedClaim) {
        for (Claim c : claims) {
            Location a = c.lesserBoundaryCorner, b = c.greaterBoundaryCorner;
            if (l.getWorld() == a.getWorld() && l.getBlockX() >= a.getBlockX() && l.getBlockX() <= b.getBlockX()
                    && l.getBlockZ() >= a.getBlockZ() && l.getBlockZ() <= b.getBlockZ() && (ignoreHeight || l.getBlockY() >= a.getBlockY())) return c;
        }
        return null;
    }

    // Subdivisions and overlap checks are left out: parent is ignored and creation always succeeds.
    public CreateClaimResult createClaim(World world, int x1, int x2, int y1, int y2, int z1, int z2,
            UUID ownerID, Claim parent, Long id, Player creatingPlayer) {
        CreateClaimResult result = new CreateClaimResult();
        result.claim = new Claim();
        result.claim.lesserBoundaryCorner = new Location(world, Math.min(x1, x2), Math.min(y1, y2), Math.min(z1, z2));
        result.claim.greaterBoundaryCorner = new Location(world, Math.max(x1, x2), Math.max(y1, y2), Math.max(z1, z2));
        result.claim.ownerID = ownerID;
        result.succeeded = claims.add(result.claim);
        return result;
    }
}
