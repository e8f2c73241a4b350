// Stand-in for the Bukkit API's org.bukkit.util.RayTraceResult.
package org.bukkit.util;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;

public class RayTraceResult {
    private final Vector hitPosition;

    /**
     * Drops hitBlock and hitBlockFace, which Bukkit keeps.
     */
    public RayTraceResult(Vector hitPosition, Block hitBlock, BlockFace hitBlockFace) {
        this.hitPosition = hitPosition.clone();
    }

    public Vector getHitPosition() {
        return hitPosition.clone();
    }
}
