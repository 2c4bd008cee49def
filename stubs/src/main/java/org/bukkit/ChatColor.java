// Stand-in of Bukkit's chat colours: each prints as its § code.
package org.bukkit;

public enum ChatColor {
    RED('c'), GREEN('a'), BLUE('9');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "§" + code;
    }
}
