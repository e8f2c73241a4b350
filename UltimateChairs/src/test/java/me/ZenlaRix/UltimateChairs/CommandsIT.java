/*
 * Integration tests of the /chair commands on one shared test server. They cover toggling one's
 * own chairs or another player's, the status stored in userdata.json, default_chairs_off and
 * keep_player_records, kick, reload, tab completion, permission rules and refusal messages.
 * Helpers capture what a player or the console received for one line, seat a player on an
 * east-facing stair, and read a status straight from the records file. Settings changed through
 * TestServer.set persist for later tests, which is why the tests that flip a flag flip it back
 * before they end.
 */
package me.ZenlaRix.UltimateChairs;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.Gson;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.ZenlaRix.UltimateChairs.API.Events.PrePlayerChairDismountEvent;
import me.ZenlaRix.UltimateChairs.API.Reason;
import org.bukkit.craftbukkit.v1_19_R2.CraftServer;
import org.bukkit.craftbukkit.v1_19_R2.command.CraftConsoleCommandSender;
import org.bukkit.craftbukkit.v1_19_R2.entity.CraftPlayer;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.scheduler.BukkitTask;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CommandsIT {

    static final String OFF = "Chairs are now off for you.", ON = "Chairs are now on for you.", NOT_FOUND = "Player not found.",
            NO_PERMISSION = "You don't have permission to do that.", RELOADED = "Configuration reloaded.";

    @TempDir
    static Path dir;
    static CraftServer server;
    static List<String> console;

    @BeforeAll
    static void start() throws Exception {
        server = TestServer.start(dir);
        // This is the console sender's live list of received lines; run clears it before each
        // line.
        console = ((CraftConsoleCommandSender) server.getConsoleSender()).getReceived();
    }

    // what the player received for one typed line
    private static List<String> say(CraftPlayer p, String line) {
        // Clearing first makes the returned list hold only the replies to this line; one tick runs
        // before it is read.
        p.clearReceived();
        p.chat(line);
        server.tick();
        return p.getReceived();
    }

    // what the console received for one line
    private static String run(String line) {
        console.clear();
        server.runConsoleLine(line);
        server.tick();
        // Joined with | so that a reply of several lines is compared as one string.
        return String.join("|", console);
    }

    private static CraftPlayer seat(String name, int x) {
        CraftPlayer p = server.addPlayer(name);
        server.runConsoleLine("setblock " + x + " 64 0 oak_stairs[facing=east]");
        // Clicks through the test server's click console command; the assert makes a failed seat
        // fail here, not in the test using it.
        server.runConsoleLine("click " + name + " " + x + " 64 0");
        server.tick();
        assertNotNull(p.getVehicle());
        return p;
    }

    private static Object status(CraftPlayer p) throws Exception {
        // Reads the file as stored on disk, so it checks what the plugin saved; it returns null
        // when the player has no record.
        Map<?, ?> json = new Gson().fromJson(Files.readString(dir.resolve("plugins/UltimateChairs/userdata.json")), Map.class);
        Map<?, ?> record = (Map<?, ?>) ((Map<?, ?>) json.get("players")).get(p.getUniqueId().toString());
        return record == null ? null : record.get("status");
    }

    @Test
    void toggleOwnAndAnothersChairsAndStoreIt() throws Exception {
        CraftPlayer ann = server.addPlayer("Ann"), bob = server.addPlayer("Bob");
        assertEquals(List.of(OFF), say(ann, "/chair toggle"));
        assertEquals(false, status(ann));
        // A bare /chair from a player toggles too, here turning chairs back on.
        assertEquals(List.of(ON), say(ann, "/chair"));
        server.runConsoleLine("op Bob");
        ann.clearReceived();
        // An op toggling another player gets no reply; the OFF message goes to the target instead.
        assertEquals(List.of(), say(bob, "/chair toggle Ann"));
        assertEquals(List.of(OFF), ann.getReceived());
        assertEquals(false, status(ann));
    }

    @Test
    void defaultChairsOffDecidesForPlayersWithoutAStatus() throws Exception {
        TestServer.set(server, "default_chairs_off", "true");
        CraftPlayer eve = server.addPlayer("Eve"), fay = server.addPlayer("Fay");
        server.runConsoleLine("setblock 6 64 0 oak_stairs[facing=east]");
        server.runConsoleLine("tp Eve 6.5 64 1.5");
        server.runConsoleLine("tp Fay 5.5 64 1.5");
        server.runConsoleLine("click Eve 6 64 0");
        server.tick();
        // With default_chairs_off and no stored status, the click is refused with a hint.
        assertEquals(List.of("Chairs are off for you. Type /chair toggle to turn them on."), eve.getReceived());
        assertNull(eve.getVehicle());
        assertEquals(List.of(ON), say(eve, "/chair toggle"));
        // The toggle stores true because the default was off.
        assertEquals(true, status(eve));
        // A stored status of true, put in directly through PlayerData, overrides the default and
        // lets the player sit.
        PlayerData.setPlayerData(fay.getUniqueId().toString(), Map.of("status", true));
        server.runConsoleLine("click Fay 6 64 0");
        server.tick();
        assertNotNull(fay.getVehicle());

        TestServer.set(server, "keep_player_records", "false");
        CraftPlayer dee = server.addPlayer("Dee");
        // With keep_player_records off, the toggle still replies, but no record is written.
        assertEquals(List.of(ON), say(dee, "/chair toggle"));
        assertNull(status(dee));
        TestServer.set(server, "keep_player_records", "true");
        TestServer.set(server, "default_chairs_off", "false");
    }

    @Test
    void kickUnseatsThroughTheDismountEvent() {
        List<Reason> reasons = new ArrayList<>();
        // This listener stays registered on the shared server after this test ends.
        server.getPluginManager().registerEvents(new Listener() {
            @EventHandler
            void on(PrePlayerChairDismountEvent e) {
                reasons.add(e.getReason());
            }
        }, UltimateChairs.instance);
        CraftPlayer kim = seat("Kim", 2);
        assertEquals("Kicked Kim from their chair.", run("chair kick Kim"));
        assertNull(kim.getVehicle());
        assertEquals(List.of(Reason.KICK), reasons);
    }

    @Test
    void reloadReadsBothFilesRestartsTasksAndUnseats() throws Exception {
        CraftPlayer rey = seat("Rey", 4);
        // Captures the current tasks because reload replaces both fields with new ones.
        BukkitTask task = UltimateChairs.instance.runnable, rotation = UltimateChairs.instance.chairRotation;
        Path messages = dir.resolve("plugins/UltimateChairs/messages.yml");
        String text = Files.readString(messages);
        Files.writeString(messages, text.replace(RELOADED, "Reloaded!"));
        // The console's last line shows that TestServer.set reloads, and that the reload reads
        // both the edited messages.yml and the new prefix.
        TestServer.set(server, "prefix", "'[C] '");
        assertEquals("[C] Reloaded!", console.get(console.size() - 1));
        // Reload unseats seated players.
        assertNull(rey.getVehicle());
        // The old tasks end cancelled and the new ones run.
        assertTrue(task.isCancelled() && rotation.isCancelled());
        assertFalse(UltimateChairs.instance.runnable.isCancelled() || UltimateChairs.instance.chairRotation.isCancelled());
        TestServer.set(server, "prefix", "''");
        // A bare chair from the console reloads and replies with the edited text under the empty
        // prefix.
        assertEquals("Reloaded!", run("chair"));
        // Restores messages.yml for later tests.
        Files.writeString(messages, text);
    }

    @Test
    void tabCompletionOffersWhatTheSenderMayUse() {
        CraftPlayer tia = server.addPlayer("Tia"), tom = server.addPlayer("Tom");
        server.runConsoleLine("op Tom");
        // A player without the kick and reload nodes is offered only toggle.
        assertEquals(List.of("toggle"), server.tabComplete(tia, "chair "));
        assertEquals(List.of("toggle", "kick", "reload"), server.tabComplete(tom, "chair "));
        assertEquals(List.of("kick"), server.tabComplete(tom, "chair K"));
        // Player names are offered after toggle only to a sender who may toggle others.
        assertEquals(List.of(), server.tabComplete(tia, "chair toggle t"));
        assertEquals(List.of("Tia"), server.tabComplete(tom, "chair toggle ti"));
        // Kick completes names by prefix, case-insensitively, as ti and T show.
        assertEquals(List.of("Tia", "Tom"), server.tabComplete(tom, "chair kick T"));
    }

    @Test
    void adminAllowsAllAndOpsNeedNodesWhenConfigured() throws Exception {
        CraftPlayer ada = server.addPlayer("Ada"), oli = server.addPlayer("Oli");
        server.runConsoleLine("perm Ada ultimatechairs.admin");
        // The admin node alone grants reload.
        assertEquals(List.of(RELOADED), say(ada, "/chair reload"));
        server.runConsoleLine("op Oli");
        TestServer.set(server, "op_need_permissions", "true");
        // With op_need_permissions on, being op is no longer enough.
        assertEquals(List.of(NO_PERMISSION), say(oli, "/chair reload"));
        server.runConsoleLine("perm Oli ultimatechairs.reload");
        assertEquals(List.of(RELOADED), say(oli, "/chair reload"));
        TestServer.set(server, "op_need_permissions", "false");
    }

    @Test
    void refusals() {
        CraftPlayer ned = server.addPlayer("Ned"), sam = server.addPlayer("Sam");
        server.addPlayer("Exa");
        assertEquals(List.of(NO_PERMISSION), say(ned, "/chair reload"));
        assertEquals(List.of(NO_PERMISSION), say(ned, "/chair kick Sam"));
        // An unknown subcommand gets no reply at all.
        assertEquals(List.of(), say(ned, "/chair nothing"));
        // without toggle.others the name is ignored and Ned toggles his own
        assertEquals(List.of(OFF), say(ned, "/chair toggle Sam"));
        assertEquals(List.of(), sam.getReceived());

        // From the console, toggle and kick need a named online player.
        assertEquals(NOT_FOUND, run("chair toggle"));
        assertEquals(NOT_FOUND, run("chair toggle Nobody"));
        assertEquals(NOT_FOUND, run("chair kick"));
        assertEquals(NOT_FOUND, run("chair kick Nobody"));
        server.runConsoleLine("perm Exa ultimatechairs.kick.exempt");
        // The kick.exempt node shields a player from kick.
        assertEquals("This player can't be kicked from a chair.", run("chair kick Exa"));
        // Kicking a player who is not seated is refused with its own message.
        assertEquals("That player is not sitting.", run("chair kick Sam"));
    }
}
