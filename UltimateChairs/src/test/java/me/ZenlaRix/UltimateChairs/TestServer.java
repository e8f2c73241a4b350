package me.ZenlaRix.UltimateChairs;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.craftbukkit.v1_19_R2.CraftServer;

/**
 * Starts the stand-in server in a fresh folder with the built plugin jar in plugins/, as a server loads it.
 * One server per JVM: surefire forks a fresh one for each test class.
 */
final class TestServer {

    /** Every line the server and its plugins logged, from before the plugins load. */
    static final List<String> log = new CopyOnWriteArrayList<>();

    private TestServer() {
    }

    static CraftServer start(Path dir, String... standIns) throws Exception {
        return startWith(dir, null, standIns);
    }

    /** Starts with the given config.yml in the plugin's data folder, unless it is null. */
    static CraftServer startWith(Path dir, String config, String... standIns) throws Exception {
        Path plugins = Files.createDirectories(dir.resolve("plugins/UltimateChairs")).getParent();
        if (config != null) Files.writeString(plugins.resolve("UltimateChairs/config.yml"), config);
        Path jar = jar(UltimateChairs.class);
        Files.copy(jar, plugins.resolve(jar.getFileName()));
        CraftServer server = new CraftServer(dir.toFile());
        server.getLogger().addHandler(new Handler() {
            @Override public void publish(LogRecord r) { log.add(r.getMessage()); }
            @Override public void flush() { }
            @Override public void close() { }
        });
        for (String name : standIns) server.installPlugin(name);
        server.start();
        server.tick();
        return server;
    }

    /** Starts the stand-in server as a process of its own in dir, with the given options and the built plugin jar. */
    static Process process(Path dir, String... options) throws Exception {
        List<String> command = new ArrayList<>(List.of(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "-jar", jar(CraftServer.class).toString(), "--dir", dir.toString()));
        command.addAll(List.of(options));
        command.add(jar(UltimateChairs.class).toString());
        return new ProcessBuilder(command).redirectErrorStream(true).start();
    }

    /** Runs the server process in dir with the given console lines, then returns (and prints) all it wrote. */
    static String run(Path dir, String lines) throws Exception {
        Process server = process(dir);
        server.getOutputStream().write(lines.getBytes());
        server.getOutputStream().close();
        String out = new String(server.getInputStream().readAllBytes());
        System.out.print(out);
        return out;
    }

    /** Waits up to 10 s for a logged line that starts with the given text; true once one is there. */
    static boolean awaitLog(String start) throws InterruptedException {
        for (int i = 0; i < 100 && log.stream().noneMatch(l -> l.startsWith(start)); i++) Thread.sleep(100);
        return log.stream().anyMatch(l -> l.startsWith(start));
    }

    /** The jar (or folder) a class was loaded from: the built plugin jar for the plugin's classes. */
    static Path jar(Class<?> c) throws Exception {
        return Paths.get(c.getProtectionDomain().getCodeSource().getLocation().toURI());
    }

    /** Sets one key of the plugin's config.yml, then reloads it from the console. */
    static void set(CraftServer server, String key, String value) throws Exception {
        Path config = server.getPluginManager().getPlugin("UltimateChairs").getDataFolder().toPath().resolve("config.yml");
        String text = new String(Files.readAllBytes(config), StandardCharsets.UTF_8);
        text = Pattern.compile("^" + key + ":.*$", Pattern.MULTILINE).matcher(text).replaceFirst(Matcher.quoteReplacement(key + ": " + value));
        Files.write(config, text.getBytes(StandardCharsets.UTF_8));
        server.runConsoleLine("chair reload");
        server.tick();
    }
}
