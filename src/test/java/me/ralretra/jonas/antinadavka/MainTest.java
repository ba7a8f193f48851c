/*
 * Runs the plugin in StandInServer with a JUnit temporary folder as the server folder, types join,
 * chat and command lines to it, and checks both the printed output and
 * plugins/AntiBadWords/config.yml. Standard output is redirected into out around each test, so
 * console replies and the "[to NAME]" lines that players receive share one string. start and type
 * empty that buffer after each call, so each call returns only what its own lines printed. type
 * needs a server to be built first.
 */
package me.ralretra.jonas.antinadavka;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.StandInServer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.yaml.snakeyaml.Yaml;

/** Loads the plugin through the stand-in server, as its start does, and types lines to it. */
class MainTest {
    /**
     * Admin holds both admin permissions, so it receives the bad-word log line and may run
     * subcommands.
     */
    private static final String ADMIN = "join Admin antibadwords.admin.log antibadwords.admin.commands";
    private static final String WARNING = "\u00a7c\u00a7lPlease don't use bad words!";
    /**
     * This is the prefix of the help line that permitted senders get; when it is absent, the
     * sender got the info-only reply.
     */
    private static final String HELP = "\u00a7a/antibadwords list ";
    private static final List<String> DEFAULTS = List.of("fuck", "example", "czech");

    @TempDir
    File folder;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final PrintStream console = System.out;
    private StandInServer server;

    @BeforeEach
    void captureConsole() {
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
    }

    @AfterEach
    void restoreConsole() {
        System.setOut(console);
    }

    private String start(String... lines) throws Exception {
        server = new StandInServer(folder);
        // Drops the load line that onEnable printed, so start returns only the replies to the
        // given lines.
        out.reset();
        return type(lines);
    }

    private String type(String... lines) throws Exception {
        for (String line : lines) {
            server.type(line);
        }
        String printed = out.toString(StandardCharsets.UTF_8);
        out.reset();
        return printed;
    }

    private Path configFile() {
        return folder.toPath().resolve("plugins/AntiBadWords/config.yml");
    }

    private Object config(String key) throws Exception {
        return new Yaml().<java.util.Map<String, Object>>load(Files.readString(configFile())).get(key);
    }

    private void writeConfig(String words) throws Exception {
        Files.createDirectories(configFile().getParent());
        // All three keys are written so the plugin keeps the file; Stop and "USER said MESSAGE"
        // make a reload visible in the replies.
        Files.writeString(configFile(), "BadWords: " + words + "\nMessage: Stop\nAdminLogMessage: USER said MESSAGE\n");
    }

    @Test
    void enableWritesDefaultConfig() throws Exception {
        // The server is built directly because start's reset would discard the load line this test
        // looks for; type() with no lines then just collects it.
        server = new StandInServer(folder);
        assertTrue(type().contains("Plugin AntiBadWords was loaded!"));
        assertEquals(DEFAULTS, config("BadWords"));
        assertEquals(WARNING, config("Message"));
        assertTrue(config("AdminLogMessage").toString().contains("USER \u00a77write message with bad word. The message was:\u00a7c\u00a7l MESSAGE"));
    }

    @Test
    void badWordIsCancelledWarnedAndLoggedWhateverItsCaseOrPlace() throws Exception {
        String printed = start(ADMIN, "join Steve", "chat Steve Some EXAMPLEs here");
        String log = " Steve \u00a77write message with bad word. The message was:\u00a7c\u00a7l Some EXAMPLEs here\n";
        assertTrue(printed.contains("[to Steve] " + WARNING));
        // The log line follows a newline and has no [to prefix, so it went to the console.
        assertTrue(printed.contains("\n\u00a78\u00a7l[\u00a7c\u00a7lAntiBadWords\u00a78\u00a7l] \u00a77User\u00a7c\u00a7l" + log));
        assertTrue(printed.contains("[to Admin] \u00a78\u00a7l[\u00a7c\u00a7lAntiBadWords\u00a78\u00a7l] \u00a77User\u00a7c\u00a7l" + log));
        // Steve, who lacks permissions, gets neither the original chat nor the log line.
        assertFalse(printed.contains("<Steve>") || printed.contains("[to Steve] \u00a78"));
        assertTrue(type("chat Steve hello there").contains("[to Admin] <Steve> hello there"));
        // Splitting on "[to " gives the console part plus two player messages: one warning and one
        // log, even though the message holds two bad words.
        assertEquals(3, type("chat Steve fuck and example").split("\\[to ").length);
    }

    @Test
    void bypassSkipsTheFilter() throws Exception {
        // Mod is the only player, so the whole output is the unchanged broadcast, with no warning
        // or log.
        assertEquals("[to Mod] <Mod> fuck\n", start("join Mod antibadwords.admin.bypass", "chat Mod fuck"));
    }

    @Test
    void commandGivesHelpOrOnlyInfoByPermission() throws Exception {
        String printed = start(ADMIN, "join Steve", "chat Admin /antibadwords");
        assertTrue(printed.contains("AntiBadWrods plugin by:") && printed.contains(HELP));
        printed = type("chat Steve /antibadwords", "chat Steve /antibadwords add creeper");
        // split drops a trailing empty piece, so two pieces hold when the output ends with the
        // version line and has it twice, as when both of Steve's commands get the info reply.
        assertEquals(2, printed.split("plugin version: \u00a7a1.0\n").length);
        assertFalse(printed.contains(HELP) || printed.contains("added"));
        assertEquals(DEFAULTS, config("BadWords"));
    }

    @Test
    void addSavesTheWordAndFiltersIt() throws Exception {
        assertTrue(start(ADMIN, "chat Admin /antibadwords add creeper").contains("[to Admin] \u00a78\u00a7l[\u00a7c\u00a7lAntiBadWords\u00a78\u00a7l] \u00a77Word \u00a7acreeper\u00a77 was added"));
        assertEquals(List.of("fuck", "example", "czech", "creeper"), config("BadWords"));
        // "Creeper" with a capital letter and a trailing "!" still matches the lowercase word that
        // was saved.
        assertTrue(type("chat Admin a Creeper!").contains("[to Admin] " + WARNING));
    }

    @Test
    void addWithoutOneWordRepliesAndChangesNothing() throws Exception {
        String printed = start(ADMIN, "chat Admin /antibadwords add", "chat Admin /antibadwords add a b");
        // matches covers the whole output, so it checks for exactly these two replies, one per
        // command, in order.
        assertTrue(printed.matches("\\[to Admin] .*Please specfici word, what you want add!\n\\[to Admin] .*Too many arguments!\n"));
        assertEquals(DEFAULTS, config("BadWords"));
    }

    @Test
    void listShowsEachWordOrCantFind() throws Exception {
        assertTrue(start(ADMIN, "chat Admin /antibadwords list").contains("[to Admin] \u00a7cfuck\n[to Admin] \u00a7cexample\n[to Admin] \u00a7cczech\n"));
        writeConfig("[]");
        assertTrue(type("chat Admin /antibadwords reload", "chat Admin /antibadwords list").contains("[to Admin] \u00a78\u00a7l[\u00a7c\u00a7lAntiBadWords\u00a78\u00a7l] \u00a7cI can't find"));
    }

    @Test
    void reloadTakesInTheFileOnDisk() throws Exception {
        start(ADMIN);
        writeConfig("[Zombie]");
        assertTrue(type("chat Admin /antibadwords reload").contains("was reloaded!!"));
        // After the reload, Zombie matches lowercase zombie and the sender gets Stop. The log
        // fills in USER and MESSAGE and goes to the console, then to Admin. fuck, no longer
        // listed, is broadcast.
        assertEquals("[to Admin] Stop\nAdmin said a zombie\n[to Admin] Admin said a zombie\n[to Admin] <Admin> fuck\n", type("chat Admin a zombie", "chat Admin fuck"));
    }

    @Test
    void disablePrintsTheUnloadLine() throws Exception {
        start();
        server.stop();
        // startsWith holds because the unload line is the first thing printed after start's reset.
        assertTrue(type().startsWith("Plugin AntiBadWords was unloaded!"));
    }

    @Test
    void configWithAllKeysIsKeptAndOneLackingAKeyIsReset() throws Exception {
        writeConfig("[zombie]");
        start();
        assertEquals(List.of("zombie"), config("BadWords"));
        // AdminLogMessage is left out, so the second start, on the same folder, finds the config
        // incomplete and writes the defaults back.
        Files.writeString(configFile(), "BadWords: [zombie]\nMessage: Stop\n");
        start();
        assertEquals(DEFAULTS, config("BadWords"));
        assertEquals(WARNING, config("Message"));
    }

    @Test
    void consoleGetsTheSameRepliesOnStandardOutput() throws Exception {
        // Lines without join or chat go to the console sender, whose replies print without a [to
        // prefix.
        String printed = start("antibadwords", "antibadwords add", "antibadwords add a b", "antibadwords add creeper", "antibadwords list");
        assertTrue(printed.contains("AntiBadWrods plugin by:") && printed.contains(HELP) && !printed.contains("[to "));
        // (?s) lets .* cross lines; the pattern checks the order of the replies and that creeper
        // is listed after czech.
        assertTrue(printed.matches("(?s).*Please specfici word.*\n.*Too many arguments!\n.*Word \u00a7acreeper.*\u00a7cczech\n\u00a7ccreeper\n.*"));
        assertTrue(Files.readString(configFile()).contains("creeper"));
        writeConfig("[]");
        printed = type("antibadwords reload", "antibadwords list");
        assertTrue(printed.contains("was reloaded!!\n") && printed.contains("I can't find"));
    }

    @Test
    void unknownSubcommandGivesNoReply() throws Exception {
        // antibadwords is in plugin.yml, so no "Unknown command" line is printed; the plugin
        // answers foo with nothing, whether it comes from Admin or from the console.
        assertEquals("", start(ADMIN, "chat Admin /antibadwords foo", "antibadwords foo"));
    }
}
