/*
 * Checks the plugin's update handling against an update site served from a folder. Before all
 * tests, the site offers a 3.1 jar and plugins/ holds two more copies of the built jar named 2.8
 * and 2.9 plus another plugin's file. The server then starts and the test waits for the
 * new-version notice. In-process tests check which jars remain, the download and the delayed
 * notice to an op. run() starts separate server processes with auto_update off and with the same
 * version on offer.
 */
package me.ZenlaRix.UltimateChairs;

import static org.junit.jupiter.api.Assertions.*;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import org.bukkit.craftbukkit.v1_19_R2.CraftServer;
import org.bukkit.craftbukkit.v1_19_R2.entity.CraftPlayer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standins.UpdateSite;

class UpdateIT {

    /**
     * The same text is expected in the server log and as a message to an op.
     */
    static final String NEW_UPDATE = "[UltimateChairs] There is a new update available!";
    /**
     * The downloaded file must equal these bytes exactly, so it has to be copied unchanged from
     * the site.
     */
    static final byte[] OFFERED = "the jar of version 3.1".getBytes();

    @TempDir
    static Path dir;
    static CraftServer server;

    // the site offers 3.1; two older jars of the plugin and another plugin's jar lie in plugins/
    @BeforeAll
    static void start() throws Exception {
        Files.write(Files.createDirectories(dir.resolve("site")).resolve("UltimateChairs-3.1.jar"), OFFERED);
        UpdateSite.install(dir.resolve("site").toFile());
        // Both files are byte copies of the built plugin; only their names carry the older version
        // numbers.
        for (String v : List.of("2.8", "2.9")) Files.copy(TestServer.jar(UltimateChairs.class), Files.createDirectories(dir.resolve("plugins")).resolve("UltimateChairs-" + v + ".jar"));
        // Its name starts with the plugin's name, yet it is another plugin and must not be
        // removed.
        Files.writeString(dir.resolve("plugins/UltimateChairsAddon.jar"), "another plugin");
        server = TestServer.start(dir);
        // The result is not checked here; the tests check the log themselves.
        TestServer.awaitLog(NEW_UPDATE);
    }

    // a server process of its own, with config.yml and a site offering one version; Nia (an op) and Pia join once
    // the update check has had time to run
    static String run(String name, String config, String offered) throws Exception {
        // Each call works in its own folder under dir, holding the site and the server, so
        // processes don't share files.
        Path run = dir.resolve(name), site = Files.createDirectories(run.resolve("site"));
        Files.writeString(site.resolve("UltimateChairs-" + offered + ".jar"), "the jar of version " + offered);
        Files.writeString(Files.createDirectories(run.resolve("server/plugins/UltimateChairs")).resolve("config.yml"), config);
        Process process = TestServer.process(run.resolve("server"), "--update-site", site.toString());
        StringBuilder out = new StringBuilder();
        BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
        // Output is read until the line containing "Done (", which ends startup, before any
        // console lines are sent.
        for (String line; (line = in.readLine()) != null && !line.contains("Done ("); ) out.append(line).append('\n');
        Thread.sleep(1000);
        // Closing the input after "stop" lets the server end, so the loop below reaches the end of
        // the stream.
        process.getOutputStream().write("op Nia\njoin Nia\njoin Pia\nwait 60\nstop\n".getBytes());
        process.getOutputStream().close();
        for (String line; (line = in.readLine()) != null; ) out.append(line).append('\n');
        System.out.print(out);
        return out.toString();
    }

    // the newest jar (3.0) and the one the server loaded stay: at least one older jar is removed, whatever the listing order
    @Test
    void oldJarIsRemovedAndOnePluginLoaded() {
        // TestServer.start copies the built jar under its own file name, so that name must be
        // UltimateChairs-3.0.jar.
        assertTrue(Files.exists(dir.resolve("plugins/UltimateChairs-3.0.jar")) && Files.exists(dir.resolve("plugins/UltimateChairsAddon.jar")));
        // A count of 0 or 1 passes, so the test does not depend on which of the two older jars is
        // looked at first.
        assertTrue(Stream.of("2.8", "2.9").filter(v -> Files.exists(dir.resolve("plugins/UltimateChairs-" + v + ".jar"))).count() <= 1);
        // Three files hold the same plugin, yet exactly one plugin of that name must be loaded.
        assertEquals(1, Arrays.stream(server.getPluginManager().getPlugins()).filter(p -> p.getName().equals("UltimateChairs")).count());
        assertTrue(server.getPluginManager().getPlugin("UltimateChairs").isEnabled());
    }

    @Test
    void newerVersionIsDownloadedAndNotifiedPlayersHearOfIt60TicksAfterJoining() throws Exception {
        // The offered jar lands in plugins/ under the same file name the site gives it.
        assertArrayEquals(OFFERED, Files.readAllBytes(dir.resolve("plugins/UltimateChairs-3.1.jar")));
        assertTrue(TestServer.log.contains(NEW_UPDATE));
        server.runConsoleLine("op Nia");
        CraftPlayer nia = server.addPlayer("Nia"), pia = server.addPlayer("Pia");
        // 59 ticks after joining neither player has heard anything; the notice comes on tick 60,
        // in two lines, and only to the op.
        server.tick(59);
        assertEquals(List.of(), nia.getReceived());
        server.tick();
        assertEquals(List.of(NEW_UPDATE, "[UltimateChairs] https://www.spigotmc.org/resources/ultimatechairs.80434/"), nia.getReceived());
        assertEquals(List.of(), pia.getReceived());
    }

    @Test
    void withoutAutoUpdateTheNoticeComesButNothingIsDownloaded() throws Exception {
        // The site offers 3.1 while config.yml turns auto_update off.
        String out = run("manual", "config_version: 3.0\nauto_update: false\n", "3.1");
        assertTrue(out.contains("INFO]: " + NEW_UPDATE));
        // The op's messages show up in the output under their name in brackets, and the other
        // player's name never does.
        assertTrue(out.contains("[Nia] " + NEW_UPDATE));
        assertFalse(out.contains("[Pia]"));
        assertFalse(Files.exists(dir.resolve("manual/server/plugins/UltimateChairs-3.1.jar")));
    }

    @Test
    void theSameVersionBringsNoNoticeAndNoDownload() throws Exception {
        String out = run("same", "config_version: 3.0\n", "3.0");
        // Neither the notice nor a failed-check line may appear when the site offers the version
        // already installed.
        assertFalse(out.contains(NEW_UPDATE) || out.contains("Cannot look for updates"));
        // The installed jar is still byte for byte the built one, so nothing replaced it.
        assertArrayEquals(Files.readAllBytes(TestServer.jar(UltimateChairs.class)), Files.readAllBytes(dir.resolve("same/server/plugins/UltimateChairs-3.0.jar")));
    }
}
