// Stand-in for Bukkit's ChatColor: the colour the plug-in uses, as its section-sign code.
package org.bukkit;

public enum ChatColor {
    DARK_AQUA('3');

    private final char code;

    ChatColor(char code) { this.code = code; }
    @Override public String toString() { return "\u00a7" + code; }
}
