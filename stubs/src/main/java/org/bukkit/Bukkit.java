// Stand-in of Bukkit's static entry point, over the one Server.
package org.bukkit;

import java.util.Collection;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
    private static Server server;

    public static void setServer(Server server) {
        Bukkit.server = server;
    }

    public static Server getServer() {
        return server;
    }

    /**
     * This is always 20 in this stub, unlike Bukkit, which returns the server's configured player
     * limit.
     */
    public static int getMaxPlayers() {
        return Server.MAX_PLAYERS;
    }

    public static Collection<? extends Player> getOnlinePlayers() {
        return server.getOnlinePlayers();
    }

    public static Player getPlayer(String name) {
        return server.players.get(name.toLowerCase());
    }

    public static void broadcastMessage(String message) {
        getOnlinePlayers().forEach(player -> player.sendMessage(message));
        server.console.sendMessage(message);
    }

    public static PluginManager getPluginManager() {
        return server.pluginManager;
    }

    public static BukkitScheduler getScheduler() {
        return server;
    }

    public static String getName() {
        return "Bukkit stand-in";
    }

    public static String getVersion() {
        return "1.0";
    }

    public static boolean getOnlineMode() {
        return false;
    }
}
