// Stand-in for GriefPrevention 16's me.ryanhamshire.GriefPrevention.CreateClaimResult.
package me.ryanhamshire.GriefPrevention;

public class CreateClaimResult {
    // When creation fails, claim is the claim in the way.
    public boolean succeeded;
    public Claim claim;
}
