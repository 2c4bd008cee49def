/*
 * Reads the newest published version for one resource on an asynchronous task and passes the
 * reply's first whitespace-separated token to the consumer, which therefore runs off the main
 * thread. An empty reply delivers nothing, and a failed read delivers nothing and is only logged.
 */
package com.gallavan.sleepbetter;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class UpdateChecker {

    private final JavaPlugin plugin;
    private final int resourceId;

    public UpdateChecker(JavaPlugin plugin, int resourceId) {
        this.plugin = plugin;
        this.resourceId = resourceId;
    }

    public void getVersion(final Consumer<String> consumer) {
        Bukkit.getScheduler().runTaskAsynchronously(this.plugin, () -> {
            // The sleepbetter.updateurl property, when set, replaces the base address, and the id
            // is appended as is, so base file:/t/update with id 84042 reads file:/t/update84042.
            String url = System.getProperty("sleepbetter.updateurl", "https://api.spigotmc.org/legacy/update.php?resource=") + this.resourceId;
            try (InputStream inputStream = new URL(url).openStream(); Scanner scanner = new Scanner(inputStream)) {
                if (scanner.hasNext()) {
                    consumer.accept(scanner.next());
                }
            } catch (IOException exception) {
                this.plugin.getLogger().info("Cannot look for updates: " + exception.getMessage());
            }
        });
    }
}
