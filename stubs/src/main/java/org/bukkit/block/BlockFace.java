// Stand-in for the Bukkit API's org.bukkit.block.BlockFace (the six axis faces).
package org.bukkit.block;

import org.bukkit.util.Vector;

public enum BlockFace {
    /**
     * Only the six axis faces; the real enum also has diagonal faces and SELF.
     */
    NORTH(0, 0, -1), EAST(1, 0, 0), SOUTH(0, 0, 1), WEST(-1, 0, 0), UP(0, 1, 0), DOWN(0, -1, 0);

    private final int modX;
    private final int modY;
    private final int modZ;

    BlockFace(int modX, int modY, int modZ) {
        this.modX = modX;
        this.modY = modY;
        this.modZ = modZ;
    }

    public int getModX() {
        return modX;
    }

    public int getModY() {
        return modY;
    }

    public int getModZ() {
        return modZ;
    }

    // Unit vector pointing the way of this face.
    public Vector getDirection() {
        return new Vector(modX, modY, modZ);
    }

    public BlockFace getOppositeFace() {
        for (BlockFace f : values()) {
            if (f.modX == -modX && f.modY == -modY && f.modZ == -modZ) {
                return f;
            }
        }
        return this;
    }
}
