// Stand-in for the Bukkit API's org.bukkit.World.
package org.bukkit;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.util.RayTraceResult;
import org.bukkit.util.Vector;

public interface World {
    // Declared on WorldInfo in the real API.
    String getName();

    Block getBlockAt(int x, int y, int z);

    Block getBlockAt(Location location);

    Chunk[] getLoadedChunks();

    List<Entity> getEntities();

    List<Player> getPlayers();

    // Declared on RegionAccessor in the real API.
    Entity spawnEntity(Location location, EntityType type);

    RayTraceResult rayTraceBlocks(Location start, Vector direction, double maxDistance);
}
