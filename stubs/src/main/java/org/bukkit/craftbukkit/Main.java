// Stand-in for CraftBukkit's org.bukkit.craftbukkit.Main: starts the stand-in Spigot 1.19.3 server and reads console lines.
package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.logging.Level;
import org.bukkit.craftbukkit.v1_19_R2.CraftServer;

public class Main {

    // java -jar server.jar [--dir DIR] [--with Plugin,Plugin] [plugin jars...]
    public static void main(String[] args) throws IOException, InterruptedException {
        File dir = new File("server");
        List<String> standIns = new ArrayList<>();
        List<File> jars = new ArrayList<>();
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--dir") && i + 1 < args.length) {
                dir = new File(args[++i]);
            } else if (args[i].equals("--with") && i + 1 < args.length) {
                for (String name : args[++i].split(",")) {
                    if (!name.trim().isEmpty()) {
                        standIns.add(name.trim());
                    }
                }
            } else {
                jars.add(new File(args[i]));
            }
        }
        File plugins = new File(dir, "plugins");
        plugins.mkdirs();
        for (File jar : jars) {
            Files.copy(jar.toPath(), new File(plugins, jar.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        CraftServer server = new CraftServer(dir);
        for (String name : standIns) {
            server.installPlugin(name);
        }
        server.start();

        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line; (line = in.readLine()) != null; ) {
                    lines.add(line);
                }
            } catch (IOException ignored) {
            }
        }, "Console reader");
        reader.setDaemon(true);
        reader.start();

        // 20 ticks a second; console lines run on this thread between ticks
        long next = System.nanoTime();
        while (true) {
            server.tick();
            for (String line; (line = lines.poll()) != null; ) {
                try {
                    server.runConsoleLine(line);
                } catch (RuntimeException e) {
                    server.getLogger().log(Level.SEVERE, "Console line '" + line + "' failed", e);
                }
                if (line.trim().equalsIgnoreCase("stop")) {
                    System.exit(0);
                }
            }
            next += 50_000_000L;
            long sleep = next - System.nanoTime();
            if (sleep > 0) {
                Thread.sleep(sleep / 1_000_000L, (int) (sleep % 1_000_000L));
            } else {
                next = System.nanoTime();
            }
        }
    }
}
