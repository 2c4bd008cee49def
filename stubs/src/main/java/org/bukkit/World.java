// Stand-in of a Bukkit world: its environment and a settable time of day.
package org.bukkit;

public class World {
    public enum Environment { NORMAL, NETHER }

    private final Environment environment;
    private long time;

    public World(Environment environment) {
        this.environment = environment;
    }

    public Environment getEnvironment() {
        return environment;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
