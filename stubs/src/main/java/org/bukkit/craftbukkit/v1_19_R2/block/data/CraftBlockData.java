// Stand-in for CraftBukkit's org.bukkit.craftbukkit.v1_19_R2.block.data.CraftBlockData (Spigot 1.19.3): a block state.
package org.bukkit.craftbukkit.v1_19_R2.block.data;

import java.util.Locale;
import java.util.regex.*;
import org.bukkit.Material;
import org.bukkit.block.data.BlockData;
import org.bukkit.craftbukkit.v1_19_R2.block.impl.*;

public class CraftBlockData implements BlockData {

    private static final Pattern DATA = Pattern.compile("(?:minecraft:)?([a-z0-9_]+)(?:\\[(.*)])?");

    private final Material material;

    protected CraftBlockData(Material material) { this.material = material; }

    // material's default state, or parsed from data such as "minecraft:oak_stairs[facing=east,half=top]"
    public static CraftBlockData newData(Material material, String data) {
        try {
            String props = null;
            if (data != null) {
                Matcher m = DATA.matcher(data.trim().toLowerCase(Locale.ROOT));
                if (!m.matches()) throw new IllegalArgumentException();
                // The block name in data replaces material here; CraftBukkit instead prefixes
                // material's key, so its data holds only the bracketed part.
                material = Material.valueOf(m.group(1).toUpperCase(Locale.ROOT));
                props = m.group(2);
            }
            if (!material.isBlock()) throw new IllegalArgumentException();
            String name = material.name();
            CraftBlockData result = name.endsWith("_STAIRS") ? new CraftStairs(material) : name.endsWith("_SLAB") ? new CraftStepAbstract(material) : new CraftBlockData(material);
            // Only stairs and slabs take properties here, so any property on another block is
            // rejected, whereas CraftBukkit parses every property the block defines.
            for (String pair : props == null || props.trim().isEmpty() ? new String[0] : props.split(",")) {
                String[] kv = pair.split("=", 2);
                if (kv.length != 2 || !result.setProperty(kv[0].trim(), kv[1].trim().toUpperCase(Locale.ROOT))) throw new IllegalArgumentException();
            }
            return result;
        } catch (IllegalArgumentException e) {
            throw new IllegalArgumentException("Could not parse data: " + data);
        }
    }

    // false or IllegalArgumentException when unknown or invalid
    protected boolean setProperty(String key, String value) { return false; }

    // "[key=value,...]" or ""
    protected String properties() { return ""; }
    @Override public Material getMaterial() { return material; }
    @Override public String getAsString() { return "minecraft:" + material.name().toLowerCase(Locale.ROOT) + properties().toLowerCase(Locale.ROOT); }

    @Override
    public CraftBlockData clone() {
        try {
            return (CraftBlockData) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
