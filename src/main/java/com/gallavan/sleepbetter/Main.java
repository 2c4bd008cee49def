/*
 * Enables the plugin by loading the config, filling the static fields that the command classes and
 * the bed listener read, and registering those handlers. The config is saved with its defaults
 * first. Then required and explode are read from it, and required is clamped to the server's
 * player limit. The /sleepers command is handled here and only writes the new count into the
 * config. The live count in required changes only when /sleepbetter reload copies it across.
 */
package com.gallavan.sleepbetter;

import org.bstats.bukkit.Metrics;
import com.gallavan.sleepbetter.commands.commands;
import com.gallavan.sleepbetter.events.sleepingEvents;

import java.util.Objects;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public final class Main extends JavaPlugin implements CommandExecutor {

    public static String color = "§a";
    public static String errorcolor = "§c";
    public static FileConfiguration config;
    /**
     * Sleeper tally shared with the bed listener, which raises it on bed entry and lowers it on
     * leaving.
     */
    public static int asleep = 0;
    public static int required;
    public static String version;
    public static boolean explode;
    /**
     * Read once when the class is loaded, so the clamp and setSleepers both compare against the
     * limit as it stood then.
     */
    public static int maxplayers = Bukkit.getMaxPlayers();
    public static final String requiredpath = "Number of players required to skip to day";
    /**
     * Built from color at class load, so reassigning color afterwards changes neither prefix.
     */
    public static final String prefix = color + "[SleepBetter]§6 ";
    public static final String errorprefix = errorcolor + "[SleepBetter]§6 ";

    public static Logger logger = null;

    @Override
    public void onEnable() {
        // Plugin startup logic
        new Metrics(this, 8911);

        logger = getLogger();

        // The callback compares the fetched version with the plugin's own version, ignoring case;
        // any difference at all, older or newer, is logged as an available update.
        new UpdateChecker(this, 84042).getVersion(version -> {
            if (this.getDescription().getVersion().equalsIgnoreCase(version)) {
                logger.info("There is not a new update available.");
            } else {
                logger.warning("There is a new update available.");
            }
        });

        // Each of these three commands gets its own commands instance, while /sleepers is run by
        // this class. requireNonNull stops enabling if a command name is absent from plugin.yml.
        Objects.requireNonNull(getCommand("sleepbetter")).setExecutor(new commands());
        Objects.requireNonNull(getCommand("locatebed")).setExecutor(new commands());
        Objects.requireNonNull(getCommand("sleep")).setExecutor(new commands());
        Objects.requireNonNull(getCommand("sleepers")).setExecutor(this);

        Objects.requireNonNull(getCommand("sleepers")).setTabCompleter(new commands());

        saveDefaultConfig();
        config = getConfig();

        config.addDefault(requiredpath, 4);
        config.addDefault("Should beds explode in the nether", true);
        // copyDefaults(true) puts both default keys into the loaded config, and the save below
        // writes them, so a file missing either key gains it.
        config.options().copyDefaults(true);
        saveDefaultConfig();
        saveConfig();

        version = getDescription().getVersion();
        // Read after the save, so both fields hold either the file's values or the defaults of 4
        // and true.
        required = config.getInt(requiredpath);
        explode = config.getBoolean("Should beds explode in the nether");

        // Clamp to the server limit. Example: max 20 and a configured 30 gives 20, and 20 is written
        // back to the file.
        if(required > maxplayers) {
            logger.warning("[SleepBetter] The amount of required players to sleep is higher than the max players on this server!");
            logger.warning("[SleepBetter] This value has defaulted back to the max amount of players on your server!");
            required = maxplayers;
            config.set(requiredpath, maxplayers);
            saveConfig();
        }

        Bukkit.getPluginManager().registerEvents(new sleepingEvents(), this);

        logger.info("Plugin has been enabled!");
    }

    @Override
    public void onDisable() {
        // Plugin shutdown logic
        if(required <= maxplayers) {
            saveConfig();
        }
        logger.info("Plugin has been disabled!");
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Only /sleepers is routed here. Returning true in every case keeps Bukkit from printing
        // the plugin.yml usage text.
        if (cmd.getName().equalsIgnoreCase("sleepers")) {
            try {
                // Players need the sleepbetter.sleepers permission; the console and other
                // non-player senders skip the check.
                if(sender instanceof Player) {
                    Player player = (Player) sender;
                    if(player.hasPermission("sleepbetter.sleepers")) {
                        setSleepers(Integer.parseInt(args[0]), sender);
                    } else {
                        sender.sendMessage(ChatColor.RED + "I'm sorry, but you do not have permission to perform this command. Please contact the server administrators if you believe this is an error.");
                    }
                } else {
                    setSleepers(Integer.parseInt(args[0]), sender);
                }
            } catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
                sender.sendMessage(ChatColor.RED + "/sleepers [amount]");
            }

        }
        return true;
    }

    /**
     * Writes and saves the config only; required keeps its old value until /sleepbetter reload
     * copies it over.
     */
    public void setSleepers(int sleepers, CommandSender sender) {
        // Example with a limit of 20: 21 is refused and 20 is stored. Zero and negative values
        // pass this check.
        if(sleepers > maxplayers) {
            sender.sendMessage(errorprefix + "Your defined value is larger than the maximum amount of players and assigning it to this would be redundant!");
        } else {
            try {
                config.set(requiredpath, sleepers);
                sender.sendMessage(prefix + "The required amount of sleepers has been set!");
                saveConfig();
            } catch (NullPointerException e) {
                sender.sendMessage(errorprefix + "The value could not be set!");
            }
        }
    }
}
