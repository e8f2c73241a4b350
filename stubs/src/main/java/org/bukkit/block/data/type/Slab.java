// Stand-in for the Bukkit API's org.bukkit.block.data.type.Slab.
package org.bukkit.block.data.type;

import org.bukkit.block.data.BlockData;

public interface Slab extends BlockData {
    Type getType();

    void setType(Type type);

    enum Type {
        TOP,
        BOTTOM,
        DOUBLE
    }
}
