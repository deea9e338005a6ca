// Stand-in for Bukkit's PluginDescriptionFile: a plug-in's plugin.yml.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Map;
import org.bukkit.configuration.file.FileConfiguration;

public class PluginDescriptionFile {
    private final FileConfiguration yml;

    public PluginDescriptionFile(InputStream in) { yml = FileConfiguration.load(in, null); }
    public String getName() { return yml.getString("name"); }
    public String getVersion() { return yml.getString("version"); }
    public String getMain() { return yml.getString("main"); }
    /**
     * Throws without a commands section, where Bukkit gives an empty map.
     */
    public Map<String, Object> getCommands() { return yml.getConfigurationSection("commands").getValues(false); }
}
