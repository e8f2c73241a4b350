// Stand-in for the Bukkit API's org.bukkit.block.Block.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;

/**
 * Holds only a few of the real Block interface's methods.
 */
public interface Block {
    @Deprecated
    byte getData();

    BlockData getBlockData();

    Block getRelative(int modX, int modY, int modZ);

    Block getRelative(BlockFace face);

    Material getType();

    World getWorld();

    int getX();

    int getY();

    int getZ();

    Location getLocation();

    void setBlockData(BlockData data);

    void setType(Material type);

    boolean isLiquid();

}
