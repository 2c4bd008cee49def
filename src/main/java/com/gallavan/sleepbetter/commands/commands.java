/*
 * Handles the /sleepbetter subcommands, /sleep and /locatebed, and supplies tab completions,
 * reading the static state held in Main. onCommand dispatches on the command's registered name,
 * ignoring case, and always returns true, so Bukkit never prints usage text. Failed lookups show
 * up as a NullPointerException from Objects.requireNonNull, which is caught to send an error
 * message instead.
 */
package com.gallavan.sleepbetter.commands;

import com.gallavan.sleepbetter.Main;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public class commands implements CommandExecutor, TabCompleter {

    /**
     * Reused by every tab-complete call: it is cleared at the start and the same instance is
     * returned each time.
     */
    private final List<String> list = new ArrayList<>();

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (cmd.getName().equalsIgnoreCase("sleepbetter")) {
            // Only exactly one argument does anything. No arguments, several arguments or an
            // unknown word get no reply.
            if(args.length == 1) {
                if(args[0].equalsIgnoreCase("reload")) {
                    // Copies from the in-memory config, so a value stored by /sleepers becomes the
                    // live threshold here. Nothing is reread from disk, the value is not compared
                    // with the player limit, and no confirmation is sent.
                    Main.required = Main.config.getInt(Main.requiredpath);
                } else if (args[0].equalsIgnoreCase("sleepers")) {
                    // Only prints a usage line; the value itself is set through the separate
                    // /sleepers command.
                    sender.sendMessage(ChatColor.RED + "/sleepbetter sleepers [amount]");
                } else if (args[0].equalsIgnoreCase("donate")) {
                    // Players get plain text; the console gets the same lines in color.
                    if(sender instanceof Player) {
                        sender.sendMessage("As you know Sleep Better is completely free!");
                        sender.sendMessage("This means that you are able to use Sleep Better without having to pay at all!");
                        sender.sendMessage("This also means that I don't make any profit from it :(");
                        sender.sendMessage("So if you feel like it, please consider donating so that I can keep updating and supporting Sleep Better!");
                        sender.sendMessage(ChatColor.GREEN + "https://donate.example/");
                    } else {
                        sender.sendMessage(ChatColor.GREEN + "As you know Sleep Better is completely free!");
                        sender.sendMessage(ChatColor.GREEN + "This means that you are able to use Sleep Better without having to pay at all!");
                        sender.sendMessage(ChatColor.GREEN + "This also means that I don't make any profit from it :(");
                        sender.sendMessage(ChatColor.GREEN + "So if you feel like it, please consider donating so that I can keep updating and supporting Sleep Better!");
                        sender.sendMessage(ChatColor.BLUE + "https://donate.example/");
                    }
                } else if (args[0].equalsIgnoreCase("version")) {
                    // Main.version is filled in during onEnable from the plugin description.
                    sender.sendMessage("You are using SleepBetter version: §6" + Main.version);
                } else if (args[0].equalsIgnoreCase("help")) {
                    sender.sendMessage("§e============ §6Sleep better Help §e============");
                    sender.sendMessage("SleepBetter:");
                    sender.sendMessage("-§6 help:§f Shows this dialog");
                    sender.sendMessage("-§6 version:§f Shows the current version in use");
                    sender.sendMessage("-§6 reload:§f Reloads the config (not working)");
                    sender.sendMessage("-§6 sleepers:§f Sets amount of players required to skip to day");
                    sender.sendMessage("-§6 donate:§f Shows the donation dialog");
                    sender.sendMessage("Sleep [player]:§f Asks specified player to sleep");
                    sender.sendMessage("Locatebed:§f Located your bed");
                }
            }
        } else if (cmd.getName().equalsIgnoreCase("sleep")) {
            // Anything other than exactly one name prints the usage line.
            if (args.length == 1) {
                try {
                    if(sender instanceof Player) {
                        Player player = (Player) sender;
                        // An unmatched name makes Bukkit.getPlayer return null and requireNonNull
                        // throw, which the catch turns into the not-online message. A request to
                        // oneself is detected by equal display names.
                        if (Objects.requireNonNull(Bukkit.getPlayer(args[0])).getDisplayName().equals(player.getDisplayName())) {
                            sender.sendMessage(Main.errorprefix + "You cannot ask yourself to sleep!");
                        } else {
                            Objects.requireNonNull(Bukkit.getPlayer(args[0])).sendMessage(Main.prefix + "Someone has asked you to sleep!");
                            sender.sendMessage(Main.prefix + "You asked " + Objects.requireNonNull(Bukkit.getPlayer(args[0])).getDisplayName() + " to sleep!");
                        }
                    } else {
                        // Non-player senders such as the console skip the self check.
                        Objects.requireNonNull(Bukkit.getPlayer(args[0])).sendMessage(Main.prefix + "Someone has asked you to sleep!");
                        sender.sendMessage(Main.prefix + "You asked " + Objects.requireNonNull(Bukkit.getPlayer(args[0])).getDisplayName() + " to sleep!");
                    }

                } catch (NullPointerException e) {
                    sender.sendMessage(Main.errorprefix + "That player is not online!");
                }
            } else {
                sender.sendMessage(ChatColor.RED + "/sleep [player]");
            }
        } else if (cmd.getName().equalsIgnoreCase("locatebed")) {
            if(sender instanceof Player) {
                Player player = (Player) sender;
                try {
                    // getBedSpawnLocation is null when the player has no bed spawn; only the first
                    // call is null-checked, and the catch reports that case. Coordinates are
                    // floored to the block, so x 10.7 gives 10 and x -0.5 gives -1.
                    String bed = Objects.requireNonNull(player.getBedSpawnLocation()).getBlockX() + ", " + player.getBedSpawnLocation().getBlockY() + ", " + player.getBedSpawnLocation().getBlockZ();
                    sender.sendMessage(Main.prefix + "Your bed is at: " + bed);
                } catch (NullPointerException e) {
                    sender.sendMessage(Main.errorprefix + "You do not currently have a bed!");
                }
            } else {
                // The refusal goes to the server log, not back to the sender.
                Main.logger.severe("Only players can use that command!");
            }
        }


        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args) {
        list.clear();
        // Non-player senders always get an empty list.
        if(sender instanceof Player) {
            if (cmd.getName().equalsIgnoreCase("sleepbetter") | cmd.getName().equalsIgnoreCase("bs")) {
                if (args.length == 1) {
                    // Offers four subcommands for the first argument; sleepers is not among them.
                    list.add("reload");
                    list.add("help");
                    list.add("donate");
                    list.add("version");
                } else {
                    list.clear();
                }
            } else if (cmd.getName().equalsIgnoreCase("sleep")) {
                if (args.length == 1) {
                    // Suggests every online player's name, the caller's own included.
                    for (Player on : Bukkit.getOnlinePlayers()) {
                        list.add(on.getName());
                    }
                } else {
                    list.clear();
                }
            } else if (cmd.getName().equalsIgnoreCase("sleepers")) {
                // A fixed hint offered at any argument position rather than a real value.
                list.add("REQUIRED SLEEPERS");
            } else {
                list.clear();
            }
        }
        return list;
    }
}
