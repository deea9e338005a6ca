// Stand-in for Bukkit's Command: handed to the plug-in, which reads nothing of it.
package org.bukkit.command;

public class Command { }
