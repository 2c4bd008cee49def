// Stand-in of a scheduled Bukkit task.
package org.bukkit.scheduler;

public interface BukkitTask {
}
