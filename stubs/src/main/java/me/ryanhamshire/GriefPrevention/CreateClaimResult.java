// Stand-in for GriefPrevention 16's me.ryanhamshire.GriefPrevention.CreateClaimResult.
package me.ryanhamshire.GriefPrevention;

public class CreateClaimResult {
    public boolean succeeded;
    public Claim claim;
}
