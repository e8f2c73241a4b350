/*
 * Keeps a string-keyed map in memory and stores it as one JSON object in a UTF-8 file. setEntry
 * changes the map and stamps lastUpdate. save writes only when that stamp is not older than
 * lastSave, so saving again with no changes does nothing. reload reads the file and merges its
 * keys over the current map.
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

public class JsonData {

    private final File file;
    private final Map<String,Object> data = new HashMap<>();
    /**
     * Nulls are kept in the output, so a key set to null still appears in the file.
     */
    private final Gson gson = new GsonBuilder().serializeNulls().setLongSerializationPolicy(LongSerializationPolicy.STRING).create();
    /**
     * Starting lastSave at now and lastUpdate at 0 makes save do nothing until the first setEntry.
     */
    private long lastSave = System.currentTimeMillis();
    private long lastUpdate = 0;

    JsonData(File file){
        this.file = file;
    }

    public void reload(){
        if(!file.exists()) save();
        try (BufferedReader reader = Files.newBufferedReader(Paths.get(file.getPath()), StandardCharsets.UTF_8)) {
            // Merges into the existing map, so keys absent from the file keep their values.
            // Numbers come back as Double and longs as String; an empty file adds nothing.
            Map<String,Object> read = gson.fromJson(reader, HashMap.class);
            if(read != null) data.putAll(read);
        }catch (IOException | JsonParseException ignore){

        }
    }

    public void save(){
        // Equal timestamps count as a change, so an entry set in the same millisecond as the last
        // save is still written.
        if(lastUpdate<lastSave) return;

        file.getParentFile().mkdirs();

        try {
            // The whole map replaces the file contents as a single line of JSON.
            Files.write(file.toPath(), Collections.singletonList(gson.toJson(data)), StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING,StandardOpenOption.WRITE);
        } catch (IOException ignored) {
            UltimateChairs.instance.getServer().getLogger().severe("Failed to save to " + file.getName());
        }
        lastSave = System.currentTimeMillis();
    }

    public void setEntry(String key, Object object){
        data.put(key, object);
        lastUpdate = System.currentTimeMillis();
    }

    public Object getEntry(String key){
        return data.get(key);
    }

}
