// Stand-in for the Bukkit API's org.bukkit.configuration.file.FileConfiguration
// (the real MemorySection/MemoryConfiguration path logic is folded in here).
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.InvalidConfigurationException;

public abstract class FileConfiguration {
    // Nested maps; a path "a.b.c" walks the maps a and b.
    protected final Map<?, ?> map = new LinkedHashMap<>();

    public Object get(String path) {
        return get(path, null);
    }

    /**
     * A section path gives the nested Map itself, where the real configuration gives a
     * ConfigurationSection, and no default configuration is consulted.
     */
    public Object get(String path, Object def) {
        Object val = map;
        for (String part : path.split("\\.", -1)) {
            if (!(val instanceof Map)) {
                return def;
            }
            val = ((Map<?, ?>) val).get(part);
        }
        return val == null ? def : val;
    }

    public String getString(String path) {
        return getString(path, null);
    }

    public String getString(String path, String def) {
        Object val = get(path, def);
        return val != null ? val.toString() : def;
    }

    public boolean getBoolean(String path) {
        return getBoolean(path, false);
    }

    public boolean getBoolean(String path, boolean def) {
        Object val = get(path, def);
        return val instanceof Boolean ? (Boolean) val : def;
    }

    public double getDouble(String path, double def) {
        Object val = get(path, def);
        return val instanceof Number ? ((Number) val).doubleValue() : def;
    }

    // Scalars of the list at path, as strings; empty when there is no list.
    public List<String> getStringList(String path) {
        List<String> result = new ArrayList<>();
        Object val = get(path);
        if (val instanceof List) {
            for (Object o : (List<?>) val) {
                if (o instanceof String || o instanceof Number || o instanceof Boolean || o instanceof Character) {
                    result.add(String.valueOf(o));
                }
            }
        }
        return result;
    }

    public void load(File file) throws FileNotFoundException, IOException, InvalidConfigurationException {
        loadFromString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    public abstract void loadFromString(String contents) throws InvalidConfigurationException;
}
