/*
 * Drives the plugin end to end through the stub Server. Each test deletes the config, loads the
 * plugin from target/classes, feeds console-style lines to Server.handle, and checks the printed
 * output, the shared log list and the config file. Update checks read a local file through the
 * sleepbetter.updateurl property.
 */
package com.gallavan.sleepbetter;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Vector;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SleepBetterTest {
    /**
     * UPDATE must be named as the base target/update followed by the resource id the plugin gives
     * UpdateChecker, so that the built file URL opens it.
     */
    static final Path CONFIG = Path.of("target/SleepBetter/config.yml"), UPDATE = Path.of("target/update84042");
    /**
     * A synchronized Vector is used because the update check logs from its own thread while a test
     * polls this list.
     */
    static final List<String> LOG = new Vector<>();
    final ByteArrayOutputStream out = new ByteArrayOutputStream();
    Server server;
    JavaPlugin plugin;

    @BeforeAll
    static void setUp() throws Exception {
        // Version 0 makes the first load report a newer version, and updateCheckComparesVersions
        // then writes the plugin's own version to get the second answer.
        Files.writeString(UPDATE, "0");
        System.setProperty("sleepbetter.updateurl", new File("target/update").toURI().toString());
        // The handler sits on the root logger, so records from the plugin's named logger reach LOG
        // through the usual parent-handler chain.
        Logger.getLogger("").addHandler(new Handler() {
            public void publish(LogRecord record) { LOG.add(record.getMessage()); }
            public void flush() { }
            public void close() { }
        });
    }

    @BeforeEach
    void enable() throws Exception {
        System.setOut(new PrintStream(out, true, "UTF-8"));
        Files.deleteIfExists(CONFIG);
        // Main.asleep is static, so without this reset a value left by an earlier test would carry
        // into the next plugin instance.
        Main.asleep = 0;
        reload();
    }

    void reload() throws Exception {
        LOG.clear();
        server = new Server();
        // The data folder becomes the parent of target/classes plus the plugin name, which CONFIG
        // expects to be target/SleepBetter.
        plugin = server.load(new File("target/classes"));
    }

    String run(String... lines) throws Exception {
        out.reset();
        List.of(lines).forEach(server::handle);
        return out.toString("UTF-8");
    }

    void expect(String text, String... lines) throws Exception {
        String output = run(lines);
        assertTrue(output.contains(text), output);
    }

    @Test
    void enableWritesDefaultsAndClampsThreshold() throws Exception {
        assertEquals("Number of players required to skip to day: 4\nShould beds explode in the nether: true\n", Files.readString(CONFIG));
        assertTrue(LOG.contains("Plugin has been enabled!"));
        Files.delete(Path.of("target/bStats/config.yml"));
        // 30 is above the stub's maximum of 20 players, so the reload is expected to hold and save
        // 20, with the nether key written back.
        Files.writeString(CONFIG, "Number of players required to skip to day: 30\n");
        reload();
        assertTrue(Files.exists(Path.of("target/bStats/config.yml")));
        assertEquals(20, Main.required);
        assertTrue(Files.readString(CONFIG).endsWith("day: 20\nShould beds explode in the nether: true\n"));
        assertTrue(LOG.toString().contains("defaulted back to the max"));
    }

    @Test
    void updateCheckComparesVersions() throws Exception {
        for (String answer : new String[] {"There is a new update available.", "There is not a new update available."}) {
            // Polls up to 100 times at 50 ms each, about 5 seconds, because the answer arrives
            // from the asynchronous update thread.
            for (int i = 0; i < 100 && !LOG.contains(answer); i++) {
                Thread.sleep(50);
            }
            assertTrue(LOG.contains(answer), answer);
            Files.writeString(UPDATE, plugin.getDescription().getVersion());
            reload();
        }
    }

    @Test
    void sleepersStoresThresholdThatReloadReads() throws Exception {
        expect("larger than the maximum", "sleepers 25");
        assertEquals("§c/sleepers [amount]\n".repeat(2), run("sleepers", "sleepers x"));
        // B joined without op, and stub players have a permission only when they are op.
        expect("[to B] §cI'm sorry", "join B", "B /sleepers 3");
        expect("sleepers has been set!", "sleepers 2");
        assertTrue(Files.readString(CONFIG).contains("day: 2"));
        // Setting the amount saves the file but leaves the loaded value at the default 4 until a
        // reload reads it.
        assertEquals(4, Main.required);
        run("sleepbetter reload");
        assertEquals(2, Main.required);
    }

    @Test
    void sleepbetterMessages() throws Exception {
        expect("Sleep better Help", "sleepbetter help");
        assertEquals("You are using SleepBetter version: §61.0\n", run("bs version"));
        assertTrue(run("sleepbetter donate").startsWith("§aAs you know"));
        expect("[to A] As you know", "join A", "A /sleepbetter donate");
        assertEquals("§c/sleepbetter sleepers [amount]\n", run("sleepbetter sleepers"));
    }

    @Test
    void sleepAsksAnotherOnlinePlayer() throws Exception {
        run("join A", "join B");
        assertTrue(run("A /sleep B").matches("\\[to B] .*Someone has asked you to sleep!\n\\[to A] .*You asked B to sleep!\n"));
        expect("cannot ask yourself", "A /sleep A");
        expect("not online", "A /sleep C");
        assertEquals("[to A] §c/sleep [player]\n", run("A /sleep"));
    }

    @Test
    void locatebedShowsTheBed() throws Exception {
        expect("not currently have a bed", "join A", "A /locatebed");
        expect("Your bed is at: 1, 64, -3", "A bed 1 64 -3", "A /locatebed");
        run("locatebed");
        assertTrue(LOG.contains("Only players can use that command!"));
    }

    @Test
    void tabCompletion() throws Exception {
        run("join A", "join B");
        // bs reload x gets no suggestions for its second argument, sleep lists the online names,
        // and sleepers gets only a placeholder.
        assertEquals("[reload, help, donate, version]\n[reload, help, donate, version]\n[]\n[A, B]\n[REQUIRED SLEEPERS]\n",
                run("A tab sleepbetter r", "A tab bs r", "A tab bs reload x", "A tab sleep x", "A tab sleepers 1"));
        assertEquals(List.of(), server.tabComplete(message -> { }, "sleepbetter r"));
    }

    @Test
    void bedsAtNightCountToTheThresholdAndBack() throws Exception {
        run("sleepers 2", "sleepbetter reload", "join A", "time 13000");
        // Nothing is announced while A is the only player online, and the same holds at time 1000
        // with two players online.
        assertEquals("", run("A bed 0 64 0", "A wake"));
        run("join B", "time 1000");
        assertEquals("", run("A bed 0 64 0", "A wake"));
        expect("[to B] §a[SleepBetter]§6 §cA §6is now sleeping! 1 out of the required 2", "time 13000", "A bed 0 64 0");
        // Reaching the threshold of 2 marks every online player as sleeping-ignored, and B leaving
        // the bed clears the mark for both.
        expect("Enough players are sleeping!\nA sleeping-ignored: true\nB sleeping-ignored: true", "B bed 0 64 0", "list");
        expect("is no longer sleeping! 1 out of the required 2 players are sleeping!\nA sleeping-ignored: false\nB sleeping-ignored: false", "B wake", "list");
        expect("None of the required 2", "time 0", "A wake");
    }

    @Test
    void netherBedRefusedWhileBedsExplode() throws Exception {
        // The stub stores a bed spawn only for an uncancelled event, so "no bed" here means the
        // plugin cancelled the nether bed.
        expect("not currently have a bed", "join N nether", "N bed 1 2 3", "N /locatebed");
        assertEquals(0, Main.asleep);
        Files.writeString(CONFIG, "Should beds explode in the nether: false\n");
        reload();
        expect("Your bed is at", "join N nether", "N bed 1 2 3", "N /locatebed");
    }

    @Test
    void disableSavesTheConfig() throws Exception {
        Files.delete(CONFIG);
        // The config was just deleted, so the file read next can only come from the save on
        // disable.
        plugin.setEnabled(false);
        assertTrue(Files.readString(CONFIG).contains("day: 4"));
        assertTrue(LOG.contains("Plugin has been disabled!"));
    }
}
