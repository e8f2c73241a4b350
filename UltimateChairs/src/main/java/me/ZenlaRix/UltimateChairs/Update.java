/*
 * Checks the plugin's release feed on a background thread and, when a newer version is listed,
 * optionally downloads it next to the running jar and flags the update. The constructor starts
 * that thread at once, so settings and the static plugin instance must already be set. A probe
 * request must return 200 before checkUpdate reads the latest release title, compares it with the
 * running version and downloads when auto_update is on. removeOldPluginVersions is a separate
 * static cleanup for the load phase.
 */
package me.ZenlaRix.UltimateChairs;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.logging.Level;

import org.bukkit.plugin.Plugin;

public class Update {

    // the plugin's own jars: UltimateChairs.jar or UltimateChairs-<version>.jar
    private static final String JAR_NAME = "UltimateChairs?(-[\\d.]+)?\\.jar";

    private final Plugin plugin;
    /**
     * Base resource URL; /updates/latest and /download are appended to it.
     */
    private final String downloadLink;

    public Update() {
        plugin = UltimateChairs.instance;
        downloadLink = "https://api.spiget.org/v2/resources/80434";

        // Network calls run off the enabling thread, so sendUpdateMessage also sets hasUpdate from
        // this thread.
        new Thread(new UpdaterRunnable()).start();
    }

    public class UpdaterRunnable implements Runnable {

        @Override
        public void run() {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(downloadLink).openConnection();
                // Only the status code is used: any other code skips the check, and an exception
                // is logged as a warning.
                int response = connection.getResponseCode();
                connection.disconnect();

                if (response == 200) {
                    checkUpdate();
                }
            } catch (Exception e) {
                plugin.getLogger().log(Level.WARNING, "Cannot look for updates: " + e.getMessage());
            }
        }
    }

    private void checkUpdate() {
        try (InputStreamReader reader = new InputStreamReader(new URL(downloadLink + "/updates/latest").openConnection().getInputStream())) {
            JsonObject json = new JsonParser().parse(reader).getAsJsonObject();
            // toString on a JSON string keeps its quotes, so they are stripped to leave the bare
            // title.
            String version = json.get("title").toString().replaceAll("\"", "");

            // For example, title "3.1" against running "3.0.5" is newer; an equal or older title
            // does nothing.
            if (isNewer(version, plugin.getDescription().getVersion())) {
                if (Settings.getSettings().getBoolean("auto_update", true)) {
                    download();
                }
                // The update message is logged whether or not a download took place.
                sendUpdateMessage();
            }
        } catch (Exception ignored) {
        }
    }

    private void download() {
        try {
            // The parent of the data folder is the plugins directory that holds the jars.
            File folder = new File(plugin.getDataFolder().getParent());
            if (!folder.exists()) {
                folder.mkdir();
            }

            JsonObject json;
            try (InputStreamReader reader = new InputStreamReader(new URL(downloadLink + "/updates/latest").openConnection().getInputStream())) {
                json = new JsonParser().parse(reader).getAsJsonObject();
            }
            String version = json.get("title").toString().replaceAll("\"", "");

            File target = new File(folder,"UltimateChairs-" + version + ".jar");
            File targetParent = target.getCanonicalFile().getParentFile();
            // The title becomes part of the file name, so a title that would resolve outside the
            // plugins folder, such as one containing "../", is rejected before anything is
            // written.
            if (targetParent == null || !targetParent.equals(folder.getCanonicalFile())) {
                throw new IOException("Invalid update file name: " + target.getName());
            }

            try (BufferedInputStream in = new BufferedInputStream(new URL(downloadLink + "/download").openStream());
                 FileOutputStream out = new FileOutputStream(target)) {
                byte[] data = new byte[4096];
                int count;
                // Copies the download in chunks of up to 4096 bytes until read returns -1 at end
                // of stream.
                while ((count = in.read(data, 0, 4096)) != -1) {
                    out.write(data, 0, count);
                }
            }
        } catch (Exception e) {
            // Any failure, including a rejected name, falls back to telling the admin to download
            // by hand.
            sendUpdateMessage();
        }
    }

    private void sendUpdateMessage() {
        plugin.getLogger().info("There is a new update available!");
        plugin.getLogger().info("Download it from here: https://www.spigotmc.org/resources/ultimatechairs.80434/");

        UltimateChairs.instance.hasUpdate = true;
    }

    public static void removeOldPluginVersions(Plugin plugin) {
        // listFiles returns null when the path is not a readable directory, and then nothing is
        // removed.
        File [] files = new File(plugin.getDataFolder().getParent()).listFiles();

        if(files == null)
            return;

        // the server loads the last jar listed, which stays, and so does the newest version by name
        String fileName = null, newest = null;
        for(File file : files) {
            if (file.getName().matches(JAR_NAME)) {
                fileName = file.getName();
                // isNewer reads only digits and dots, so a name without digits, such as
                // UltimateChairs.jar, counts as version 0.
                if (newest == null || isNewer(fileName, newest)) newest = fileName;
            }
        }

        if(fileName == null)
            return;

        for(File file : files) {
            // Every other matching jar is deleted, so at most two remain, and only one when the
            // last-listed jar is also the newest.
            if(file.getName().matches(JAR_NAME) && !file.getName().equals(fileName) && !file.getName().equals(newest))
                file.delete();
        }
    }

    // compares the dotted numbers in two versions part by part, so 3.1 is newer than 3.0.5
    private static boolean isNewer(String version, String current) {
        // Everything except digits and dots is removed first, so "v3.1-beta" compares as 3.1;
        // parts that do not parse count as 0.
        String[] parts = version.replaceAll("[^\\d.]", "").split("\\."), currentParts = current.replaceAll("[^\\d.]", "").split("\\.");
        // The shorter version is padded with zeros, so "3.0" and "3.0.0" compare equal and the
        // result is false.
        for (int i = 0; i < Math.max(parts.length, currentParts.length); i++) {
            int part = i < parts.length ? Util.parseNumber(parts[i], 0) : 0, currentPart = i < currentParts.length ? Util.parseNumber(currentParts[i], 0) : 0;
            if (part != currentPart) return part > currentPart;
        }
        return false;
    }
}
