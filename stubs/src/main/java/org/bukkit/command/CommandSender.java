// Stand-in for Bukkit's CommandSender: the console, and the base of Player; keeps and prints what it is sent.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

public class CommandSender {
    public final List<String> messages = new ArrayList<>();
    private final String name;

    public CommandSender(String name) { this.name = name; }
    public String getName() { return name; }
    public void sendMessage(String message) { messages.add(message); show(message); }
    protected void show(String what) { System.out.println(name + ": " + what); }
}
