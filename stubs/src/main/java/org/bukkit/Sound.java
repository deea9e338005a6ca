// Stand-in for Bukkit's Sound: a few of the game's sounds.
package org.bukkit;

public enum Sound { LEVEL_UP, ORB_PICKUP, NOTE_PLING, DRINK, ANVIL_LAND }
