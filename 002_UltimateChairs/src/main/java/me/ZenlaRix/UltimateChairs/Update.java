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

    private final Plugin plugin;
    private final String downloadLink;

    public Update() {
        plugin = UltimateChairs.instance;
        downloadLink = "https://api.spiget.org/v2/resources/80434";

        new Thread(new UpdaterRunnable()).start();
    }

    public class UpdaterRunnable implements Runnable {

        @Override
        public void run() {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(downloadLink).openConnection();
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
        try {
            JsonObject json = new JsonParser().parse(new InputStreamReader(new URL(downloadLink + "/updates/latest").openConnection().getInputStream())).getAsJsonObject();
            String version = json.get("title").toString().replaceAll("\"", "");

            int newVersion = Util.parseNumber(version.replaceAll("\\D", ""),1);
            int currentVersion = Util.parseNumber(plugin.getDescription().getVersion().replaceAll("\\D", ""), 0);

            if (newVersion > currentVersion) {
                if (Settings.getSettings().getBoolean("auto_update", true)) {
                    download();
                }
                sendUpdateMessage();
            }
        } catch (Exception ignored) {
        }
    }

    private void download() {
        try {
            File folder = new File(plugin.getDataFolder().getParent());
            if (!folder.exists()) {
                folder.mkdir();
            }

            JsonObject json = new JsonParser().parse(new InputStreamReader(new URL(downloadLink + "/updates/latest").openConnection().getInputStream())).getAsJsonObject();
            String version = json.get("title").toString().replaceAll("\"", "");

            File target = new File(folder,"UltimateChairs-" + version + ".jar");
            File targetParent = target.getCanonicalFile().getParentFile();
            if (targetParent == null || !targetParent.equals(folder.getCanonicalFile())) {
                throw new IOException("Invalid update file name: " + target.getName());
            }

            BufferedInputStream in = new BufferedInputStream(new URL(downloadLink + "/download").openStream());
            FileOutputStream out = new FileOutputStream(target);
            byte[] data = new byte[4096];
            int count;
            while ((count = in.read(data, 0, 4096)) != -1) {
                out.write(data, 0, count);
            }
            in.close();
            out.close();
        } catch (Exception e) {
            sendUpdateMessage();
        }
    }

    private void sendUpdateMessage() {
        plugin.getLogger().info("There is a new update available!");
        plugin.getLogger().info("Download it from here: https://www.spigotmc.org/resources/ultimatechairs.80434/");

        UltimateChairs.instance.hasUpdate = true;
    }

    public static void removeOldPluginVersions(Plugin plugin) {
        File [] files = new File(plugin.getDataFolder().getParent()).listFiles();

        if(files == null)
            return;

        String fileName = null;
        for(File file : files) {
            if (file.getName().contains("UltimateChair") && file.getName().contains(".jar"))
                fileName = file.getName();
        }

        if(fileName == null)
            return;

        for(File file : files) {
            if(file.getName().contains("UltimateChair") && file.getName().contains(".jar") && !file.getName().equals(fileName))
                file.delete();
        }
    }
}
