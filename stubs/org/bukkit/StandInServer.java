/**
 * Stand-in for the Minecraft server that hosts a Bukkit plugin, which can't be had here. It loads the
 * plugin from plugin.yml on the class path, with the given folder as the server's folder, and takes typed
 * lines: "join NAME [PERMISSION ...]", "chat NAME TEXT" (a TEXT that starts with / is a command), any
 * other line is a console command; "stop" or the end of input disables the plugin.
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager {
    public final PluginDescriptionFile description;
    public final File dataFolder;
    private final Map<String, Object> commands;
    private final JavaPlugin plugin;
    private final List<Map.Entry<Listener, Method>> handlers = new ArrayList<>();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final CommandSender console = message -> System.out.println(message);

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File("."));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.equals("stop"); ) {
            server.type(line);
        }
        server.stop();
    }

    @SuppressWarnings("unchecked")
    public StandInServer(File folder) throws ReflectiveOperationException {
        Map<String, Object> yml = new Yaml().load(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
        description = new PluginDescriptionFile(yml);
        dataFolder = new File(folder, "plugins/" + yml.get("name"));
        commands = (Map<String, Object>) yml.get("commands");
        Bukkit.setServer(this);
        plugin = (JavaPlugin) Class.forName((String) yml.get("main")).getDeclaredConstructor().newInstance();
        plugin.onEnable();
    }

    public void type(String line) throws ReflectiveOperationException {
        String[] words = line.split(" ");
        if (words[0].equals("join")) {
            players.put(words[1], new OnlinePlayer(words[1], List.of(Arrays.copyOfRange(words, 2, words.length))));
        } else if (words[0].equals("chat")) {
            chat(players.get(words[1]), line.split(" ", 3)[2]);
        } else {
            command(console, words);
        }
    }

    public void stop() {
        plugin.onDisable();
    }

    private void chat(Player player, String text) throws ReflectiveOperationException {
        if (text.startsWith("/")) {
            command(player, text.substring(1).split(" "));
            return;
        }
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, text);
        for (Map.Entry<Listener, Method> handler : handlers) {
            if (handler.getValue().getParameterTypes()[0].isInstance(event)) {
                handler.getValue().invoke(handler.getKey(), event);
            }
        }
        // This stub sends chat only to players, whereas Bukkit also logs it to the console.
        if (!event.isCancelled()) {
            for (Player p : players.values()) {
                p.sendMessage("<" + player.getName() + "> " + text);
            }
        }
    }

    private void command(CommandSender sender, String[] words) {
        if (!commands.containsKey(words[0])) {
            sender.sendMessage("Unknown command");
            return;
        }
        ((CommandExecutor) plugin).onCommand(sender, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        return players.values();
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods from getMethods are registered here, with no check that the
        // parameter is an event; Bukkit also takes non-public @EventHandler methods declared on
        // the class.
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                handlers.add(Map.entry(listener, method));
            }
        }
    }

    private record OnlinePlayer(String name, List<String> permissions) implements Player {
        @Override
        public String getName() {
            return name;
        }

        @Override
        public boolean hasPermission(String permission) {
            return permissions.contains(permission);
        }

        @Override
        public void sendMessage(String message) {
            System.out.println("[to " + name + "] " + message);
        }
    }
}
