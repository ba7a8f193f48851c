/*
 * Filters chat against a configurable list of banned words and gives admins a command to extend,
 * show and reload that list. The class registers itself as its own chat listener on enable, after
 * writing default config values whenever any of the three keys it needs is missing. The plugin
 * config is the only shared state: the chat handler reads the word list fresh for each message,
 * `add` changes it in memory and saves it to disk, and `reload` replaces the in-memory copy with
 * the file's contents.
 */
package me.ralretra.jonas.antinadavka;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Acts as the plugin entry point, the chat listener and the executor for the `antibadwords`
 * command.
 */
public class Main extends JavaPlugin implements CommandExecutor, Listener {
    @Override
    public void onEnable(){
        // Registering this instance is what makes `onPlayerChat` receive events; without it no
        // message is ever checked.
        getServer().getPluginManager().registerEvents(this, this);
        // If even one key is missing, all three are overwritten with defaults. For example, a
        // config holding `BadWords` and `Message` but no `AdminLogMessage` has its word list reset
        // to the three default entries.
        if (!(getConfig().contains("BadWords") && getConfig().contains("Message") && getConfig().contains("AdminLogMessage"))){
            List<String> badwords = new ArrayList<>();
            badwords.add("fuck");
            badwords.add("example");
            badwords.add("czech");
            getConfig().set("BadWords", badwords);
            getConfig().set("Message", "\u00a7c\u00a7lPlease don't use bad words!");
            getConfig().set("AdminLogMessage", "\u00a78\u00a7l[\u00a7c\u00a7lAntiBadWords\u00a78\u00a7l] \u00a77User\u00a7c\u00a7l USER \u00a77write message with bad word. The message was:\u00a7c\u00a7l MESSAGE");
            System.out.println("\u00a7cConfig file didn't includes all things. Genereting new config...");
        }
        // Runs on every enable, so the in-memory config, defaults included, is always written back
        // to the file.
        saveConfig();
        System.out.println("Plugin AntiBadWords was loaded! Plugin by: PluginAuthor#0000 Discord server: https://invite.example/server");
    }
    @Override
    public void onDisable(){
        System.out.println("Plugin AntiBadWords was unloaded! Plugin by: PluginAuthor#0000 Discord server: https://invite.example/server");
    }
    /**
     * Filled in when the instance is constructed; only its version is used, in the info text of
     * the command replies.
     */
    PluginDescriptionFile pluginyml = getDescription();
    @EventHandler()
    public void onPlayerChat(AsyncPlayerChatEvent e){
        // Both the message and each listed word are lowercased, so matching is a case-insensitive
        // substring test. For example, a listed "Example" catches "counterexamples".
        String message = e.getMessage().toLowerCase();
        // Players with the bypass permission are never checked, so none of the warning or logging
        // below happens for them.
        if (e.getPlayer().hasPermission("antibadwords.admin.bypass")){
            return;
        }
        // Reading the list on every message means words added by command or loaded by reload take
        // effect without a restart.
        List<String> BadWords = getConfig().getStringList("BadWords");
        for (int i =0; i<BadWords.size();i++){
            if (message.contains(BadWords.get(i).toLowerCase())){
                e.setCancelled(true);
                e.getPlayer().sendMessage(getConfig().getString("Message"));
                // `USER` is replaced by the sender's name and `MESSAGE` by the original, not
                // lowercased, message text. The same text is then sent to every online player who
                // holds the log permission.
                System.out.println(getConfig().getString("AdminLogMessage").replace("USER", e.getPlayer().getName()).replace("MESSAGE", e.getMessage()));
                for (Player p : Bukkit.getOnlinePlayers()){
                    if (p.hasPermission("antibadwords.admin.log")){
                        p.sendMessage(getConfig().getString("AdminLogMessage").replace("USER", e.getPlayer().getName()).replace("MESSAGE", e.getMessage()));
                    }
                }
                // Stops after the first match, so a message with several banned words still
                // produces one warning and one log entry.
                break;
            }
        }
    }
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Any other command name falls through to the final `return true` without doing anything.
        if (command.getName().equalsIgnoreCase("antibadwords")) {
            if (sender instanceof Player) {
                Player player = (Player) sender;
                // Players without the admin command permission get only the info line, whatever
                // arguments they pass.
                if (!player.hasPermission("antibadwords.admin.commands")) {
                    player.sendMessage("\u00a78\u00a7l[\u00a7c\u00a7lAntiBadWords\u00a78\u00a7l] \u00a77AntiBadWrods plugin by:\u00a7a PluginAuthor#0000 \u00a77Discord server: \u00a7ahttps://invite.example/server \u00a77plugin version: \u00a7a" + pluginyml.getVersion());

                } else {
                    if (args.length == 0) {
                        player.sendMessage("\u00a78\u00a7l[\u00a7c\u00a7lAntiBadWords\u00a78\u00a7l] \u00a77AntiBadWrods plugin by:\u00a7a PluginAuthor#0000 \u00a77Discord server: \u00a7ahttps://invite.example/server \u00a77plugin version: \u00a7a" + pluginyml.getVersion() + "\n"
                                + "\u00a7a/antibadwords add [Word] \u00a77- Command for add words to bad word list]" + "\n"
                                + "\u00a7a/antibadwords list \u00a77- Command for view list of bad words" + "\n"
                                + "\u00a7a/antibadwords reload \u00a77- Reload config file");
                    } else {
                        if (args[0].equalsIgnoreCase("add")) {
                            List<String> BadWords = getConfig().getStringList("BadWords");
                            // This accepts exactly two arguments. For example, `/antibadwords add
                            // foo` gives `args = ["add", "foo"]`. The word is stored as typed, and
                            // an existing entry is not checked for, so adding a word twice appends
                            // a second copy.
                            if (args.length > 1 & args.length < 3) {
                                BadWords.add(args[1]);
                                getConfig().set("BadWords", BadWords);
                                player.sendMessage("\u00a78\u00a7l[\u00a7c\u00a7lAntiBadWords\u00a78\u00a7l] \u00a77Word \u00a7a" + args[1] + "\u00a77 was added to bad word list!");
                                // Saving right after `set` keeps the file in step, so a later
                                // `reload` does not drop the new word.
                                saveConfig();
                            } else {
                                // Here the argument count is either 1 (no word given) or 3 or
                                // more.
                                if (args.length > 2) {
                                    player.sendMessage("\u00a78\u00a7l[\u00a7c\u00a7lAntiBadWords\u00a78\u00a7l] \u00a7cToo many arguments!");
                                } else {
                                    player.sendMessage("\u00a78\u00a7l[\u00a7c\u00a7lAntiBadWords\u00a78\u00a7l] \u00a7cPlease specfici word, what you want add!");
                                }

                            }
                        } else {
                            if (args[0].equalsIgnoreCase("list")) {
                                player.sendMessage("\u00a78\u00a7l[\u00a7c\u00a7lAntiBadWords\u00a78\u00a7l] \u00a77Bad Word List is being displayed...");
                                List<String> BadWords = getConfig().getStringList("BadWords");
                                // An empty or absent list gets the "can't find" notice instead of
                                // entries; the hint about `add` is sent in both cases.
                                if (BadWords.size() >= 1) {
                                    for (int i = 0; i < BadWords.size(); i++) {
                                        player.sendMessage("\u00a7c" + BadWords.get(i));
                                    }
                                } else {
                                    player.sendMessage("\u00a78\u00a7l[\u00a7c\u00a7lAntiBadWords\u00a78\u00a7l] \u00a7cI can't find added bad words! :/ ");
                                }
                                player.sendMessage("\u00a78\u00a7l[\u00a7c\u00a7lAntiBadWords\u00a78\u00a7l] \u00a77Do you want add some words? You can do that with command \u00a7a/antibadwords add [Word]\u00a77!");
                            } else {
                                // `reloadConfig` re-reads the file without re-checking the
                                // required keys. Any subcommand other than add, list or reload
                                // gets no reply.
                                if (args[0].equalsIgnoreCase("reload")) {
                                    reloadConfig();
                                    player.sendMessage("\u00a78\u00a7l[\u00a7c\u00a7lAntiBadWords\u00a78\u00a7l] \u00a77Plugin AntiBadWords by PluginAuthor#0000 was reloaded!!");
                                }
                            }
                        }
                    }
                }
            } else {
                // Senders that are not players, such as the console, skip the permission check.
                // They get the same actions, with replies printed to standard output instead of
                // sent as messages.
                if (args.length == 0) {
                    System.out.println("\u00a78\u00a7l[\u00a7c\u00a7lAntiBadWords\u00a78\u00a7l] \u00a77AntiBadWrods plugin by:\u00a7a PluginAuthor#0000 \u00a77Discord server: \u00a7ahttps://invite.example/server \u00a77plugin version: \u00a7a" + pluginyml.getVersion() + "\n"
                            + "\u00a7a/antibadwords add [Word] \u00a77- Command for add words to bad word list]" + "\n"
                            + "\u00a7a/antibadwords list \u00a77- Command for view list of bad words" + "\n"
                            + "\u00a7a/antibadwords reload \u00a77- Reload config file");
                } else {
                    if (args[0].equalsIgnoreCase("add")) {
                        List<String> BadWords = getConfig().getStringList("BadWords");
                        // Same rule as in the player branch: exactly one word after `add`.
                        if (args.length > 1 & args.length < 3) {
                            BadWords.add(args[1]);
                            getConfig().set("BadWords", BadWords);
                            System.out.println("\u00a78\u00a7l[\u00a7c\u00a7lAntiBadWords\u00a78\u00a7l] \u00a77Word \u00a7a" + args[1] + "\u00a77 was added to bad word list!");
                            saveConfig();
                        } else {
                            if (args.length > 2) {
                                System.out.println("\u00a78\u00a7l[\u00a7c\u00a7lAntiBadWords\u00a78\u00a7l] \u00a7cToo many arguments!");
                            } else {
                                System.out.println("\u00a78\u00a7l[\u00a7c\u00a7lAntiBadWords\u00a78\u00a7l] \u00a7cPlease specfici word, what you want add!");
                            }

                        }
                    } else {
                        if (args[0].equalsIgnoreCase("list")) {
                            System.out.println("\u00a78\u00a7l[\u00a7c\u00a7lAntiBadWords\u00a78\u00a7l] \u00a77Bad Word List is being displayed...");
                            List<String> BadWords = getConfig().getStringList("BadWords");
                            if (BadWords.size() >= 1) {
                                for (int i = 0; i < BadWords.size(); i++) {
                                    System.out.println("\u00a7c" + BadWords.get(i));
                                }
                            } else {
                                System.out.println("\u00a78\u00a7l[\u00a7c\u00a7lAntiBadWords\u00a78\u00a7l] \u00a7cI can't find added bad words! :/ ");
                            }
                            System.out.println("\u00a78\u00a7l[\u00a7c\u00a7lAntiBadWords\u00a78\u00a7l] \u00a77Do you want add some words? You can do that with command \u00a7a/antibadwords add [Word]\u00a77!");
                        } else {
                            if (args[0].equalsIgnoreCase("reload")) {
                                reloadConfig();
                                System.out.println("\u00a78\u00a7l[\u00a7c\u00a7lAntiBadWords\u00a78\u00a7l] \u00a77Plugin AntiBadWords by PluginAuthor#0000 was reloaded!!");
                            }
                        }
                    }
                }
            }
        }

        // Returning true for every input keeps Bukkit from printing the command's usage text, so
        // unknown subcommands stay silent.
        return true;
    }
}
