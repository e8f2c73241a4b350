// Stand-in for CraftBukkit's org.bukkit.craftbukkit.v1_19_R2.block.impl.CraftStepAbstract (Spigot 1.19.3): slab block data.
package org.bukkit.craftbukkit.v1_19_R2.block.impl;

import java.util.Locale;
import java.util.Map;
import org.bukkit.Material;
import org.bukkit.block.data.type.Slab;
import org.bukkit.craftbukkit.v1_19_R2.block.data.CraftBlockData;

public final class CraftStepAbstract extends CraftBlockData implements Slab {

    private Type type = Type.BOTTOM;
    private boolean waterlogged;

    public CraftStepAbstract(Material material) {
        super(material);
    }

    @Override
    protected boolean setProperty(String key, String value) {
        if (key.equals("type")) {
            Type t = parseEnum(Type.class, value);
            if (t == null) return false;
            type = t;
            return true;
        }
        if (key.equals("waterlogged") && (value.equals("true") || value.equals("false"))) {
            waterlogged = Boolean.parseBoolean(value);
            return true;
        }
        return false;
    }

    @Override
    protected void getProperties(Map<String, String> out) {
        out.put("type", type.name().toLowerCase(Locale.ROOT));
        out.put("waterlogged", String.valueOf(waterlogged));
    }

    @Override
    public Type getType() {
        return type;
    }

    @Override
    public void setType(Type type) {
        this.type = type;
    }
}
