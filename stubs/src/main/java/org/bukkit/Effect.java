// Stand-in for Bukkit's Effect: a few of the game's visual effects.
package org.bukkit;

public enum Effect { MOBSPAWNER_FLAMES, ENDER_SIGNAL, SMOKE, POTION_BREAK }
