/*
 * Keeps plugin-wide and per-player data in one static map mirrored to userdata.json in the
 * plugin's data folder. Top-level keys hold nested maps, with players holding one map per UUID
 * string. reload merges the file into the map, stamps the version and prunes players whose update
 * stamp is over 30 days old. Setters record lastUpdate, and save writes the whole map only when an
 * update has happened since the previous save.
 */
package me.ZenlaRix.UltimateChairs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.LongSerializationPolicy;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * This class has the user saved data
 */
class PlayerData {
    private final static File file = new File(UltimateChairs.instance.getDataFolder(), "userdata.json");
    private final static Map<String, Object> jsonData = new HashMap<>();
    /**
     * Longs are written as JSON strings, so a long stored here comes back from the file as a
     * String, which cleanup relies on when parsing update; other numbers read back as Double.
     */
    private final static Gson gson = new GsonBuilder()
            .serializeNulls()
            .setLongSerializationPolicy(LongSerializationPolicy.STRING)
            .create();
    /**
     * lastSave starts at class load and lastUpdate at zero, so save writes nothing until a setter
     * has recorded a change.
     */
    private static long lastSave = System.currentTimeMillis();
    private static long lastUpdate = 0L;

    private PlayerData() {
    }

    public static void reload() {
        if (!file.exists()) save();
        // Read the data into jsonData
        try (BufferedReader reader = Files.newBufferedReader(Paths.get(file.getPath()), StandardCharsets.UTF_8)) {
            // putAll merges into the live map, so keys missing from the file survive a reload;
            // "version" is always overwritten. An empty file reads as null and adds nothing.
            Map<String, Object> read = gson.fromJson(reader, HashMap.class);
            if (read != null) jsonData.putAll(read);
            jsonData.put("version", 2.9D);
            cleanup();
        } catch (IOException | JsonParseException ignored) {
        }
    }

    /**
     * Save all the data to the json file
     */
    public static void save() {
        // Example: with lastSave 1000 and a setEntry at 1500, lastUpdate is 1500, which is not
        // below 1000, so the file is written and lastSave moves past 1500.
        if (lastUpdate < lastSave) return;
        file.getParentFile().mkdirs();
        try {
            jsonData.put("update", System.currentTimeMillis());
            // Writes the whole map as one JSON line, replacing the old content.
            Files.write(file.toPath(), Collections.singletonList(gson.toJson(jsonData)), StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING, StandardOpenOption.WRITE);
        } catch (IOException ignored) {
        }
        // Set even when the write failed, so the same data is not written again until another
        // change.
        lastSave = System.currentTimeMillis();
    }

    public static void cleanup() {
        // getEntry returns the live players map, so the deletions below change it directly.
        Map<String, Object> playerData = getEntry("players");
        // Iterate over a copy, entries may be deleted meanwhile
        new HashMap<>(playerData).keySet().forEach(uuid -> {
            Map<String, Object> data = (Map<String, Object>) playerData.get(uuid);
            data.forEach((key, value) -> {
                if (key.equals("update")) {
                    // Expects each player's update value to be a numeric string.
                    long time = System.currentTimeMillis() - Long.parseLong((String) value);
                    // Whole days, truncated: 31 days and 2 hours gives 31 and is deleted; 30 days
                    // and 23 hours gives 30 and is kept.
                    int days = (int) (time / 86400000);
                    if (days > 30) deletePlayerData("players", uuid);
                }
            });
        });
    }

    /**
     * Merges into a fresh copy of the current nested map: with {a=1} stored, setEntry with {b=2}
     * stores {a=1, b=2}. Keys can be added or overwritten here but never removed, and newData must
     * be a Map.
     */
    public static void setEntry(String key, Object newData) {
        final Map<String, Object> finalData = new HashMap<>();
        if (jsonData.get(key) != null) finalData.putAll((Map<String, Object>) jsonData.get(key));
        finalData.putAll((Map<String, Object>) newData);
        jsonData.put(key, finalData);
        lastUpdate = System.currentTimeMillis();
    }

    public static boolean entryNotExist(String key, String entry) {
        if (jsonData.get(key) == null) return true;
        final Map<String, Object> data = (Map<String, Object>) jsonData.get(key);
        return data == null || data.get(entry) == null;
    }

    /**
     * Returns the live nested map, so edits write through; when the key is absent the new empty
     * map is detached and edits to it are lost.
     */
    public static Map<String, Object> getEntry(String key) {
        if (jsonData.get(key) != null) return (Map<String, Object>) jsonData.get(key);
        return new HashMap<>();
    }

    /**
     * Stores the data of one player under "players" and saves.
     */
    public static void setPlayerData(String uuid, Map<String, Object> data) {
        if (getEntry("players") == null) setEntry("players", new HashMap<>());

        final Map<String, Object> playerData = getEntry("players");
        // Copies the current players without null values, adds or replaces this UUID, merges the
        // result back and saves at once.
        final Map<String, Object> finalData = new HashMap<>();

        for (String info : playerData.keySet()) {
            if (playerData.get(info) == null) continue;
            finalData.put(info, playerData.get(info));
        }
        finalData.put(uuid, data);
        setEntry("players", finalData);
        save();
    }

    public static Object getPlayerData(String uuid, String key) {
        if (getEntry("players") == null) return null;
        final Map<String, Object> playerData = getEntry("players");
        if (playerData.get(uuid) == null) return null;
        Map<String, Object> data = (Map<String, Object>) playerData.get(uuid);
        return data.get(key);
    }

    /**
     * Defaults to true when the key is missing or its value is not a Boolean.
     */
    public static boolean getPlayerDataBoolean(String uuid, String key) {
        final Object data = getPlayerData(uuid, key);
        if (data instanceof Boolean) return (boolean) data;
        return true;
    }

    /**
     * Deletes a JSON entry and saves the JSON data.
     *
     * @param key  The String that the data is assigned to.
     * @param data A String representation of the object to be deleted.
     */
    public static void deletePlayerData(String key, String data) {
        // Only an existing non-null entry is removed, and the change is saved at once.
        if (entryNotExist(key, data)) return;
        final Map<String, Object> entries = getEntry(key);
        entries.remove(data);
        jsonData.put(key, entries);
        lastUpdate = System.currentTimeMillis();
        save();
    }

    public static boolean getBoolean(String key, String v) {
        if (entryNotExist(key, v)) return false;
        // Defaults to false when absent; a stored non-Boolean value makes the cast throw.
        return (boolean) getEntry(key).get(v);
    }
}
