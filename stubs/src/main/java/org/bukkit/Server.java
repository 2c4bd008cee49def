// Stand-in of a Minecraft server, the host's part only: loads one plugin and runs a console.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerBedEnterEvent;
import org.bukkit.event.player.PlayerBedLeaveEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class Server implements BukkitScheduler {
    static final int MAX_PLAYERS = 20;
    final Map<String, Player> players = new LinkedHashMap<>();
    final CommandSender console = System.out::println;
    final PluginManager pluginManager = new PluginManager();
    private final Map<String, PluginCommand> commands = new LinkedHashMap<>();
    private final World world = new World(World.Environment.NORMAL);
    private final World nether = new World(World.Environment.NETHER);

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s %4$s] %5$s%6$s%n");
        Server server = new Server();
        JavaPlugin plugin = server.load(new File(args[0]));
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = input.readLine()) != null && !line.trim().equals("stop"); ) {
            server.handle(line.trim());
        }
        plugin.setEnabled(false);
        System.exit(0);
    }

    public JavaPlugin load(File file) throws Exception {
        Bukkit.setServer(this);
        URLClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, getClass().getClassLoader());
        PluginDescriptionFile description;
        try (InputStream yml = loader.findResource("plugin.yml").openStream()) {
            description = new PluginDescriptionFile(yml);
        }
        description.getCommands().forEach((name, properties) -> {
            PluginCommand command = new PluginCommand(name);
            commands.put(name, command);
            if (properties != null && properties.get("aliases") instanceof List<?> aliases) {
                aliases.forEach(alias -> commands.put(alias.toString(), command));
            }
        });
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(description, new File(file.getAbsoluteFile().getParentFile(), description.getName()));
        plugin.setEnabled(true);
        return plugin;
    }

    public synchronized void handle(String line) {
        String[] words = line.split(" +");
        Player player = players.get(words[0].toLowerCase());
        if (words[0].equals("join") && words.length > 1) {
            List<String> flags = Arrays.asList(words);
            players.put(words[1].toLowerCase(), new Player(words[1], flags.contains("op"), flags.contains("nether") ? nether : world));
            System.out.println(words[1] + " joined the game");
        } else if (words[0].equals("time") && words.length > 1) {
            world.setTime(Long.parseLong(words[1]));
        } else if (line.equals("list")) {
            players.values().forEach(p -> System.out.println(p.getName() + " sleeping-ignored: " + p.isSleepingIgnored()));
        } else if (player != null && words.length > 1) {
            String rest = line.substring(words[0].length()).trim();
            if (rest.startsWith("/")) {
                dispatchCommand(player, rest.substring(1));
            } else if (words[1].equals("tab")) {
                System.out.println(tabComplete(player, rest.substring(3).trim()));
            } else if (words[1].equals("bed") && words.length == 5) {
                PlayerBedEnterEvent event = new PlayerBedEnterEvent(player);
                pluginManager.callEvent(event);
                if (!event.isCancelled()) {
                    player.setBedSpawnLocation(new Location(Integer.parseInt(words[2]), Integer.parseInt(words[3]), Integer.parseInt(words[4])));
                }
            } else if (words[1].equals("wake")) {
                pluginManager.callEvent(new PlayerBedLeaveEvent(player));
            }
        } else if (!line.isEmpty()) {
            dispatchCommand(console, line);
        }
    }

    public void dispatchCommand(CommandSender sender, String line) {
        String[] words = line.trim().split(" +");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command.");
            return;
        }
        try {
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        } catch (RuntimeException e) {
            System.err.println("Command /" + line + " failed: " + e);
            sender.sendMessage("An internal error occurred while attempting to perform this command");
        }
    }

    public List<String> tabComplete(CommandSender sender, String line) {
        String[] words = line.split(" ", -1);
        PluginCommand command = commands.get(words[0].toLowerCase());
        return command == null ? List.of() : command.tabComplete(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    public Collection<? extends Player> getOnlinePlayers() {
        return players.values();
    }

    @Override
    public synchronized BukkitTask runTask(Plugin plugin, Runnable task) {
        task.run();
        return new BukkitTask() { };
    }

    @Override
    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        // Each task gets a new daemon thread here, whereas Bukkit draws on its own async worker
        // pool.
        Thread thread = new Thread(task);
        thread.setDaemon(true);
        thread.start();
        return new BukkitTask() { };
    }
}
