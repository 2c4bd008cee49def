// Stand-in of Bukkit's chat colours: each prints as its § code.
package org.bukkit;

public enum ChatColor {
    RED, GREEN, BLUE;

    @Override
    public String toString() {
        return "§" + "ca9".charAt(ordinal());
    }
}
