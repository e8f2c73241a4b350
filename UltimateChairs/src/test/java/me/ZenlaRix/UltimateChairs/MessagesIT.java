/*
 * Tests how messages are built and delivered. The prefix's & colour codes stay as legacy codes
 * inside the text, while <#rrggbb> and &#rrggbb hex colours become JSON colour components,
 * %prefix% is substituted and an empty message is not sent. With messages_in_action_bar on,
 * players get an action-bar packet, and the console always gets colour-stripped plain text. Each
 * check edits one line of messages.yml and reloads with chair reload.
 */
package me.ZenlaRix.UltimateChairs;

import static org.junit.jupiter.api.Assertions.*;

import io.netty.channel.embedded.EmbeddedChannel;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Matcher;

import net.minecraft.network.protocol.game.ClientboundSetActionBarTextPacket;
import org.bukkit.craftbukkit.v1_19_R2.CraftServer;
import org.bukkit.craftbukkit.v1_19_R2.command.CraftConsoleCommandSender;
import org.bukkit.craftbukkit.v1_19_R2.entity.CraftPlayer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MessagesIT {

    @TempDir
    static Path dir;
    static CraftServer s;
    static int n;

    @BeforeAll
    static void start() throws Exception {
        s = TestServer.start(dir);
        TestServer.set(s, "prefix", "'&6[UC] '");
    }

    // sets one message in messages.yml and reloads
    static void message(String key, String value) throws Exception {
        Path file = UltimateChairs.instance.getDataFolder().toPath().resolve("messages.yml");
        // The multiline regex replaces the whole line that starts with the key; quoteReplacement
        // keeps any $ or \ in the value literal.
        Files.writeString(file, Files.readString(file).replaceFirst("(?m)^" + key + ":.*$", Matcher.quoteReplacement(key + ": " + value)));
        s.runConsoleLine("chair reload");
    }

    // a new player toggles chairs off and is sent this chair_toggle_off_message
    static CraftPlayer toggleOff(String value) throws Exception {
        message("chair_toggle_off_message", value);
        // A new player each time, so the received list holds only this toggle's reply.
        CraftPlayer p = s.addPlayer("P" + ++n);
        p.chat("/chair toggle");
        return p;
    }

    @Test
    void playersGetThePrefixColoursAndHexColoursAsJson() throws Exception {
        CraftPlayer p = toggleOff("'&aOff'");
        assertEquals(List.of("[UC] Off"), p.getReceived());
        // § codes stay inside one white component's text, while hex colours below split the text
        // into coloured components.
        assertEquals("{\"extra\":[{\"color\":\"#FFFFFF\",\"text\":\"§6[UC] §aOff\"}],\"text\":\"\"}", p.getReceivedJson().get(0));

        assertEquals(List.of("Chairs [UC] off"), toggleOff("'Chairs %prefix%off'").getReceived());

        p = toggleOff("'<#ff0000>Red&#00ff00Green'");
        assertEquals("{\"extra\":[{\"color\":\"#FFFFFF\",\"text\":\"§6[UC] \"},{\"color\":\"#FF0000\",\"text\":\"Red\"},"
                + "{\"color\":\"#00FF00\",\"text\":\"Green\"}],\"text\":\"\"}", p.getReceivedJson().get(0));

        // An empty message is not sent at all.
        assertEquals(List.of(), toggleOff("''").getReceived(), "empty message");
    }

    @Test
    void actionBarForPlayersAndPlainTextForTheConsole() throws Exception {
        TestServer.set(s, "messages_in_action_bar", "true");
        CraftPlayer p = toggleOff("'&aOff'");
        // Reads the next packet queued on the player's test network channel; with
        // messages_in_action_bar on, the toggle reply arrives as this action-bar packet.
        Object packet = ((EmbeddedChannel) p.getHandle().b.a().m).readOutbound();
        assertEquals("§6[UC] §aOff", ((ClientboundSetActionBarTextPacket) packet).a().getString());

        message("reload_config", "'<#ff0000>&aReloaded &#00ff00%prefix%'");
        List<String> console = ((CraftConsoleCommandSender) s.getConsoleSender()).getReceived();
        // The console gets the text with all colour codes stripped, so '<#ff0000>&aReloaded
        // &#00ff00%prefix%' becomes 'Reloaded [UC] '.
        assertEquals("Reloaded [UC] ", console.get(console.size() - 1));
    }
}
