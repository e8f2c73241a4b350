// Stand-in for CraftBukkit's org.bukkit.craftbukkit.v1_19_R2.block.data.CraftBlockData (Spigot 1.19.3): a block state.
package org.bukkit.craftbukkit.v1_19_R2.block.data;

import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.bukkit.Material;
import org.bukkit.block.data.BlockData;
import org.bukkit.craftbukkit.v1_19_R2.block.impl.CraftStairs;
import org.bukkit.craftbukkit.v1_19_R2.block.impl.CraftStepAbstract;

public class CraftBlockData implements BlockData {

    private static final Pattern DATA = Pattern.compile("(?:minecraft:)?([a-z0-9_]+)(?:\\[(.*)])?");

    private final Material material;

    protected CraftBlockData(Material material) {
        this.material = material;
    }

    // "oak_stairs[facing=east,half=top]" (minecraft: prefix optional); material may stand in for the name
    public static CraftBlockData newData(Material material, String data) {
        String props = null;
        if (data != null) {
            Matcher m = DATA.matcher(data.trim().toLowerCase(Locale.ROOT));
            if (data.trim().startsWith("[") && material != null) {
                props = data.trim().substring(1, data.trim().length() - 1);
            } else if (m.matches()) {
                Material named = materialOf(m.group(1));
                if (named == null || (material != null && named != material)) {
                    throw new IllegalArgumentException("Could not parse data: " + data);
                }
                material = named;
                props = m.group(2);
            } else {
                throw new IllegalArgumentException("Could not parse data: " + data);
            }
        }
        if (material == null || !material.isBlock()) {
            throw new IllegalArgumentException("Could not parse data: " + data);
        }
        String name = material.name();
        CraftBlockData result = name.endsWith("_STAIRS") ? new CraftStairs(material)
                : name.endsWith("_SLAB") ? new CraftStepAbstract(material) : new CraftBlockData(material);
        if (props != null && !props.trim().isEmpty()) {
            for (String pair : props.split(",")) {
                String[] kv = pair.split("=", 2);
                if (kv.length != 2 || !result.setProperty(kv[0].trim(), kv[1].trim())) {
                    throw new IllegalArgumentException("Could not parse data: " + data);
                }
            }
        }
        return result;
    }

    private static Material materialOf(String name) {
        try {
            return Material.valueOf(name.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    // sets a property from its text form; false when unknown or invalid
    protected boolean setProperty(String key, String value) {
        return false;
    }

    protected void getProperties(Map<String, String> out) {
    }

    protected static <E extends Enum<E>> E parseEnum(Class<E> type, String value) {
        try {
            return Enum.valueOf(type, value.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    @Override
    public Material getMaterial() {
        return material;
    }

    @Override
    public String getAsString() {
        Map<String, String> props = new TreeMap<>();
        getProperties(props);
        StringBuilder sb = new StringBuilder("minecraft:").append(material.name().toLowerCase(Locale.ROOT));
        if (!props.isEmpty()) {
            sb.append('[');
            for (Map.Entry<String, String> e : props.entrySet()) {
                sb.append(sb.charAt(sb.length() - 1) == '[' ? "" : ",").append(e.getKey()).append('=').append(e.getValue());
            }
            sb.append(']');
        }
        return sb.toString();
    }

    @Override
    public CraftBlockData clone() {
        try {
            return (CraftBlockData) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CraftBlockData && getAsString().equals(((CraftBlockData) o).getAsString());
    }

    @Override
    public int hashCode() {
        return getAsString().hashCode();
    }

    @Override
    public String toString() {
        return "CraftBlockData{" + getAsString() + "}";
    }
}
