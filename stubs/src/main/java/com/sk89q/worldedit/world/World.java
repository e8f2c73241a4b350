// Stand-in for WorldEdit 7's com.sk89q.worldedit.world.World.
package com.sk89q.worldedit.world;

public interface World {
    String getName();
}
