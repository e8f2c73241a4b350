package me.ZenlaRix.UltimateChairs;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.craftbukkit.v1_19_R2.CraftServer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BrokenConfigIT {

    @TempDir
    static Path dir;

    @Test
    void configThatIsNotYamlDisablesThePlugin() throws Exception {
        Files.writeString(Files.createDirectories(dir.resolve("plugins/UltimateChairs")).resolve("config.yml"), "config_version: 3.0\nprefix: [a\n");
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        PrintStream out = System.out;
        System.setOut(new PrintStream(log, true));
        CraftServer server;
        try {
            server = TestServer.start(dir);
        } finally {
            System.setOut(out);
            out.print(log);
        }
        assertTrue(log.toString().contains("[UltimateChairs] Failed to load config.yml file!"));
        assertFalse(server.getPluginManager().getPlugin("UltimateChairs").isEnabled());
    }
}
