// Stand-in for the Bukkit API.
package org.bukkit;

public enum ChatColor {
    AQUA, BOLD, DARK_RED, GOLD, GRAY, GREEN, RED, YELLOW;

    @Override
    public String toString() {
        return "§" + "bl467ace".charAt(ordinal());
    }
}
