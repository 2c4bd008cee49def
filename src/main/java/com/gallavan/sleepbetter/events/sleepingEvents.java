/*
 * Tracks how many players are in bed. Once that count reaches the configured number, every online
 * player is marked as ignored for sleeping so the night can pass. Leaving a bed lowers the count,
 * and dropping below the threshold clears that flag on everyone again.
 */
package com.gallavan.sleepbetter.events;

import com.gallavan.sleepbetter.Main;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerBedEnterEvent;
import org.bukkit.event.player.PlayerBedLeaveEvent;

/**
 * Shares one sleeper count, Main.asleep, across every world.
 */
public class sleepingEvents implements Listener {

    @EventHandler
    public void onPlayerEnterBed(PlayerBedEnterEvent event) {
        // Counted before any checks; taken back below if cancelled.
        Main.asleep++;
        Player player = event.getPlayer();
        World world = player.getWorld();
        String name = "§c" + player.getDisplayName();

        // In the nether with explode false, the event passes untouched and no message is sent.
        if(world.getEnvironment() == World.Environment.NETHER) {
            if(Main.explode) {
                event.setCancelled(true);
            }
        } else {
            long time = world.getTime();
            // Night here starts at tick 13000; a bed entered earlier still raises the count but
            // sends no broadcast.
            if (((time >= 13000) | (time < 0))) {
                // With one player online, nothing is broadcast and no flags change.
                if(Bukkit.getOnlinePlayers().size() != 1) {
                    // Example with required 4: the third sleeper reports 3 out of 4; the fourth
                    // reaches the threshold and marks every online player as sleeping-ignored.
                    if (Main.asleep < Main.required) {
                        Bukkit.broadcastMessage(Main.prefix + name + " §6is now sleeping! " + Main.asleep + " out of the required " + Main.required + " players are sleeping!");
                    } else {
                        Bukkit.broadcastMessage(Main.prefix + name + " §6is now sleeping! " + "Enough players are sleeping!");
                        for (Player sleeper : Bukkit.getOnlinePlayers()) {
                            sleeper.setSleepingIgnored(true);
                        }
                    }
                }
            }
        }
        // Also undoes the count for cancellations made by handlers that ran before this one.
        if (event.isCancelled()) {
            Main.asleep--;
        }
    }

    @EventHandler
    public void onBedLeft(PlayerBedLeaveEvent event) {
        Main.asleep--;
        Player player = event.getPlayer();
        World world = player.getWorld();
        String name = "§c" + player.getDisplayName();
        long time = world.getTime();
        // The leave window runs from tick 13000 round to 999, so leaving at dawn still resets the
        // flags.
        if (((time >= 13000) | (time < 1000))) {
            if(Bukkit.getOnlinePlayers().size() != 1) {
                // Example with required 4: from 4 asleep, one leaving gives 3, which clears every
                // player's ignore flag and reports 3 out of 4.
                if (Main.asleep < Main.required) {
                    for (Player sleeper : Bukkit.getOnlinePlayers()) {
                        sleeper.setSleepingIgnored(false);
                    }
                    if(Main.asleep > 0) {
                        Bukkit.broadcastMessage(Main.prefix + name + " §6is no longer sleeping! " + Main.asleep + " out of the required " + Main.required + " players are sleeping!");
                    } else {
                        Bukkit.broadcastMessage(Main.prefix + name + " §6is no longer sleeping! " + "None of the required " + Main.required + " players are sleeping!");
                    }
                }
            }

        }
    }
}
