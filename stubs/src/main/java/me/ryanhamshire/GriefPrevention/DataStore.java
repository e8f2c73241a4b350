// Stand-in for GriefPrevention 16's me.ryanhamshire.GriefPrevention.DataStore.
package me.ryanhamshire.GriefPrevention;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public abstract class DataStore {
    private final List<Claim> claims = new ArrayList<>();
    private long nextClaimID = 0;

    public synchronized Collection<Claim> getClaims() {
        return Collections.unmodifiableList(new ArrayList<>(claims));
    }

    // The innermost claim holding the location, or null.
    public synchronized Claim getClaimAt(Location location, boolean ignoreHeight, Claim cachedClaim) {
        if (cachedClaim != null && cachedClaim.contains(location, ignoreHeight, true)) return cachedClaim;
        for (Claim claim : claims) {
            if (claim.contains(location, ignoreHeight, false)) {
                for (Claim child : claim.children) {
                    if (child.contains(location, ignoreHeight, false)) return child;
                }
                return claim;
            }
        }
        return null;
    }

    // Corners are sorted; a claim (or a subdivision inside its parent) may not overlap another.
    public synchronized CreateClaimResult createClaim(World world, int x1, int x2, int y1, int y2, int z1, int z2,
            UUID ownerID, Claim parent, Long id, Player creatingPlayer) {
        CreateClaimResult result = new CreateClaimResult();
        Location lesser = new Location(world, Math.min(x1, x2), Math.min(y1, y2), Math.min(z1, z2));
        Location greater = new Location(world, Math.max(x1, x2), Math.max(y1, y2), Math.max(z1, z2));
        Claim claim = new Claim(lesser, greater, parent == null ? ownerID : null, id != null ? id : nextClaimID);
        nextClaimID = Math.max(nextClaimID, claim.id) + 1;
        for (Claim other : parent == null ? claims : parent.children) {
            if (overlaps(claim, other)) {
                result.succeeded = false;
                result.claim = other;
                return result;
            }
        }
        if (parent != null) {
            claim.parent = parent;
            parent.children.add(claim);
        } else {
            claims.add(claim);
        }
        result.succeeded = true;
        result.claim = claim;
        return result;
    }

    private static boolean overlaps(Claim a, Claim b) {
        return a.lesserBoundaryCorner.getWorld().getName().equals(b.lesserBoundaryCorner.getWorld().getName())
                && a.lesserBoundaryCorner.getBlockX() <= b.greaterBoundaryCorner.getBlockX()
                && b.lesserBoundaryCorner.getBlockX() <= a.greaterBoundaryCorner.getBlockX()
                && a.lesserBoundaryCorner.getBlockZ() <= b.greaterBoundaryCorner.getBlockZ()
                && b.lesserBoundaryCorner.getBlockZ() <= a.greaterBoundaryCorner.getBlockZ();
    }
}
