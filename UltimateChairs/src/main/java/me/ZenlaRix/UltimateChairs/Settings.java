/*
 * Holds config.yml as a static FileConfiguration that any class reads through getSettings. A
 * reloading call copies the bundled default when the file is missing, loads it, and, if
 * config_version is not 3.0, rebuilds the file from the bundled default. During that rebuild save
 * collects the user's top-level and list values from the old file, and update writes the default
 * line by line with those values put back, so new keys arrive while old values stay. The returned
 * config holds the values parsed before any rebuild.
 */
package me.ZenlaRix.UltimateChairs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

/**
 * Loads the config settings for use from any class.
 */
public class Settings {
    /**
     * Read at class load, so the plugin instance must be set before Settings is first used.
     */
    private static final Plugin plugin = UltimateChairs.instance;

    /**
     * Loaded config.
     */
    private static FileConfiguration config;

    /**
     * No Constructor,
     * This is a static class.
     */
    private Settings() {
    }

    /**
     * Returns the loaded config without reloading it.
     *
     * @return Current final FileConfiguration Config.
     */
    public static FileConfiguration getSettings() {
        return getSettings(false);
    }

    /**
     * @return Current final FileConfiguration Config.
     */
    public static FileConfiguration getSettings(boolean reload) {
        // Without a reload it returns whatever was loaded last, which is null before the first
        // reloading call.
        return reload ? (config = load("config.yml")) : config;
    }

    /**
     * Load a YML file from Resources if not already created in plugin directory.
     */
    public static FileConfiguration load(String fileName) {
        File file = new File(plugin.getDataFolder(), fileName);
        YamlConfiguration yamlConfig = new YamlConfiguration();
        // With replace set to false, the bundled file is copied only when none exists.
        if (!file.exists()) plugin.saveResource(fileName, false);
        try {
            yamlConfig.load(file);
            String version = yamlConfig.getString("config_version");
            // A file with config_version 2.9, or with none, triggers the rebuild.
            if (version == null || !version.equals("3.0")) {
                plugin.getLogger().info("Outdated " + fileName + "! Updating file to latest version.");
                update(fileName);
            }
        } catch (IOException | InvalidConfigurationException e) {
            e.printStackTrace();
            plugin.getLogger().severe("Failed to load " + fileName + " file!");
            // After a load failure the plugin is disabled, yet the unloaded config is still
            // returned.
            plugin.getServer().getPluginManager().disablePlugin(plugin);
        }
        return yamlConfig;
    }

    /**
     * Deletes the old config file and replaces it with the current
     * up to date file.
     */
    private static void update(String resourceName) throws IOException {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        InputStream defaultStream = plugin.getResource(resourceName);
        if (defaultStream == null) {
            plugin.getLogger().severe("Could not find resource '" + resourceName + "' in jar file.");
            return;
        }
        File file = new File(plugin.getDataFolder() + "/" + resourceName);
        if (file.exists()) {
            // Old values are captured before the file is deleted; the writer below then creates it
            // afresh in append mode.
            save(file, map);
            file.delete();
        }
        // When nothing was captured, the default is copied verbatim.
        boolean exist = map.size() > 0;
        BufferedReader read = new BufferedReader(new InputStreamReader(defaultStream));
        PrintWriter writer = new PrintWriter(new FileWriter(file, true));
        String line;
        while ((line = read.readLine()) != null) {
            if (!exist) {
                writer.write(line + System.lineSeparator());
                continue;
            }
            if (line.isEmpty() || line.startsWith("#")) {
                writer.write(line + System.lineSeparator());
                continue;
            }
            // Default list items are dropped; a saved list is written whole under its key instead.
            if (line.replaceAll("\\s+", "").startsWith("-")) continue;

            // Splits at the first colon only, so a value such as a: b:c keeps b:c. The key keeps
            // its indentation and must match the old file's text exactly.
            String[] split = line.split(":", 2);
            if (split.length > 1) {
                StringBuilder builder = new StringBuilder();
                String key = split[0];
                if (map.containsKey(key)) {
                    if (map.get(key) instanceof List) {
                        builder.append(key).append(":");
                        ((List<String>) map.get(key)).forEach(v -> builder.append(System.lineSeparator()).append(v));
                        line = builder.toString();
                    } else line = builder.append(key).append(":").append(map.get(key)).toString();
                }
            }
            writer.write(line + System.lineSeparator());
        }
        writer.close();
        read.close();
        file.createNewFile();
    }

    /**
     * Save the current values from the user's config files
     * to the new updated config.
     */
    private static void save(File file, LinkedHashMap<String, Object> map) throws IOException {
        BufferedReader read = new BufferedReader(new FileReader(file));
        List<String> list = new ArrayList<>();
        String key = null;
        String line;
        while ((line = read.readLine()) != null) {
            // Comments and config_version are skipped, so the rebuilt file keeps the default's
            // version line and comments.
            if (line.startsWith("#") || line.startsWith("config_version")) continue;

            // A line counts as a list item when, ignoring whitespace, it starts with a dash.
            boolean isList = line.replaceAll("\\s+", "").startsWith("-");
            String[] split = line.split(":", 2);
            // Each new key line resets the list and stores the text after the colon as the value.
            if (split.length > 1 && !isList) {
                key = split[0];
                list = new ArrayList<>();
                map.put(key, split[1]);
            }
            // Item lines go under the last key, replacing its string value with the list of raw
            // lines, indentation kept; lines with no colon that are not items are dropped.
            if (key != null && isList) {
                list.add(line);
                map.put(key, list);
            }
        }
        read.close();
    }
}
