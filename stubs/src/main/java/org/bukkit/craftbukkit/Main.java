// Stand-in for CraftBukkit's org.bukkit.craftbukkit.Main: starts the stand-in Spigot 1.19.3 server and reads console lines.
package org.bukkit.craftbukkit;

import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.*;
import org.bukkit.craftbukkit.v1_19_R2.CraftServer;
import standins.UpdateSite;

public class Main {

    // java -jar server.jar [--dir DIR] [--with Plugin,Plugin] [--update-site FOLDER] [plugin jars...]
    public static void main(String[] args) throws IOException, InterruptedException {
        File dir = new File("server");
        List<String> standIns = new ArrayList<>();
        List<File> jars = new ArrayList<>();
        // The options --dir, --with and --update-site and bare jar paths are this stub's own; the
        // real launcher parses a different option set.
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--dir")) {
                dir = new File(args[++i]);
            } else if (args[i].equals("--update-site")) {
                UpdateSite.install(new File(args[++i]));
            } else if (args[i].equals("--with")) {
                for (String name : args[++i].split(",")) standIns.add(name.trim());
            } else {
                jars.add(new File(args[i]));
            }
        }
        CraftServer server = new CraftServer(dir);
        for (File jar : jars) {
            Files.copy(jar.toPath(), new File(dir, "plugins/" + jar.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        for (String name : standIns) server.installPlugin(name);
        server.start();

        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line; (line = in.readLine()) != null; ) lines.add(line);
            } catch (IOException ignored) {
            }
        }, "Console reader");
        reader.setDaemon(true);
        reader.start();

        // 20 ticks a second; console lines run on this thread between ticks
        for (long next = System.nanoTime(); ; ) {
            server.tick();
            for (String line; (line = lines.poll()) != null; ) {
                server.runConsoleLine(line);
                if (line.trim().equalsIgnoreCase("stop")) System.exit(0);
            }
            next = Math.max(next + 50_000_000L, System.nanoTime());
            Thread.sleep(Math.max(0, next - System.nanoTime()) / 1_000_000L);
        }
    }
}
