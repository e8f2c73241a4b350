/*
 * Checks where player and console messages come from. In-process, a locale set in config.yml takes
 * its messages from the jar, and an unknown locale is logged and falls back to English. In a
 * separate server process, a messages file in the data folder's messages folder takes precedence
 * over the jar's own.
 */
package me.ZenlaRix.UltimateChairs;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.craftbukkit.v1_19_R2.CraftServer;
import org.bukkit.craftbukkit.v1_19_R2.command.CraftConsoleCommandSender;
import org.bukkit.craftbukkit.v1_19_R2.entity.CraftPlayer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TranslationIT {

    @TempDir
    static Path dir;

    @Test
    void localeTakesMessagesFromTheJarAndAnUnknownOneKeepsEnglish() throws Exception {
        CraftServer server = TestServer.start(dir);
        List<String> console = ((CraftConsoleCommandSender) server.getConsoleSender()).getReceived();
        CraftPlayer p = server.addPlayer("Udo");
        // set reloads from the console, so the reload reply itself already comes in the new
        // locale.
        TestServer.set(server, "locale", "de");
        assertEquals("Konfiguration neu geladen.", console.get(console.size() - 1));
        p.chat("/chair toggle");
        server.tick();
        assertEquals(List.of("Stühle sind jetzt für dich aus."), p.getReceived());

        TestServer.set(server, "locale", "xx");
        // The fallback is seen both in the log and in the English reload reply below.
        assertTrue(TestServer.log.contains("[UltimateChairs] Translations for locale - xx not found. Using default translations."));
        assertEquals("Configuration reloaded.", console.get(console.size() - 1));
    }

    // a server process of its own, so that, as on a server, the plugin jar is not on the system class path
    @Test
    void copyInTheMessagesFolderWinsOverTheJar() throws Exception {
        // The server's own folder is dir/server, with the messages folder next to config.yml in
        // the plugin's data folder.
        Path messages = Files.createDirectories(dir.resolve("server/plugins/UltimateChairs/messages"));
        Files.writeString(messages.resolveSibling("config.yml"), "config_version: 3.0\nlocale: de\n");
        // The copy holds only the reload reply, so a match below can only have come from this
        // file.
        Files.writeString(messages.resolve("messages_de.yml"), "reload_config: Neu geladen!\n");
        String out = TestServer.run(dir.resolve("server"), "chair reload\nstop\n");
        // Console lines of the process carry a log prefix ending in "INFO]: ", so this matches the
        // reply as printed by the console.
        assertTrue(out.contains("INFO]: Neu geladen!"));
    }
}
