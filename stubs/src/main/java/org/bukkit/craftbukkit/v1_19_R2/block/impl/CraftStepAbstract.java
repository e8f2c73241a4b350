// Stand-in for CraftBukkit's org.bukkit.craftbukkit.v1_19_R2.block.impl.CraftStepAbstract (Spigot 1.19.3): slab block data.
package org.bukkit.craftbukkit.v1_19_R2.block.impl;

import org.bukkit.Material;
import org.bukkit.block.data.type.Slab;
import org.bukkit.craftbukkit.v1_19_R2.block.data.CraftBlockData;

public final class CraftStepAbstract extends CraftBlockData implements Slab {

    private Type type = Type.BOTTOM;

    public CraftStepAbstract(Material material) { super(material); }

    @Override
    protected boolean setProperty(String key, String value) {
        if (!key.equals("type")) return false;
        type = Type.valueOf(value);
        return true;
    }

    /**
     * Omits waterlogged, which CraftBukkit's slab string includes and its parser accepts.
     */
    @Override protected String properties() { return "[type=" + type + "]"; }
    @Override public Type getType() { return type; }
    @Override public void setType(Type type) { this.type = type; }
}
