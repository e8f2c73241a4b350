// Stand-in for GriefPrevention 16's me.ryanhamshire.GriefPrevention.FlatFileDataStore (claims kept in memory).
package me.ryanhamshire.GriefPrevention;

public class FlatFileDataStore extends DataStore {
    public FlatFileDataStore() throws Exception {
    }
}
