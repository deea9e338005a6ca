// Stand-in for Bukkit's JavaPlugin: a plug-in's base, with its server, plugin.yml and config.yml in its data folder.
package org.bukkit.plugin.java;

import java.io.*;
import java.nio.file.Files;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin {
    private Server server;
    private PluginDescriptionFile description;
    private File configFile;
    private FileConfiguration config;
    private boolean enabled;

    public void init(Server server, PluginDescriptionFile description, File dataFolder) {
        this.server = server;
        this.description = description;
        configFile = new File(dataFolder, "config.yml");
    }

    public Server getServer() { return server; }
    public PluginDescriptionFile getDescription() { return description; }
    public boolean isEnabled() { return enabled; }
    public void onEnable() { }
    public void onDisable() { }
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) { return false; }

    public void setEnabled(boolean enable) {
        if (enabled == enable) return;
        enabled = enable;
        if (enable) onEnable(); else onDisable();
    }

    public FileConfiguration getConfig() {
        if (config == null) reloadConfig();
        return config;
    }

    /**
     * With no config.yml on disk, the bundled defaults become the config itself, so getValues
     * lists their keys; Bukkit loads an empty config backed by those defaults.
     */
    public void reloadConfig() {
        FileConfiguration defaults = FileConfiguration.load(bundledConfig(), null);
        try (InputStream in = configFile.exists() ? new FileInputStream(configFile) : null) {
            config = in == null ? defaults : FileConfiguration.load(in, defaults);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void saveDefaultConfig() {
        if (configFile.exists()) return;
        configFile.getParentFile().mkdirs();
        try {
            Files.copy(bundledConfig(), configFile.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private InputStream bundledConfig() { return getClass().getClassLoader().getResourceAsStream("config.yml"); }
}
