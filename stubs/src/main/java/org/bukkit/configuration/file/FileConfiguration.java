// Stand-in for Bukkit's configuration types: YAML values found by dotted paths, falling back to defaults.
package org.bukkit.configuration.file;

import java.io.InputStream;
import java.util.*;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
    private final Map<?, ?> values;
    private final FileConfiguration defaults;

    private FileConfiguration(Map<?, ?> values, FileConfiguration defaults) { this.values = values; this.defaults = defaults; }

    public static FileConfiguration load(InputStream in, FileConfiguration defaults) {
        Map<?, ?> values = new Yaml().load(in);
        return new FileConfiguration(values == null ? new HashMap<>() : values, defaults);
    }

    private Object get(String path) {
        Object value = values;
        for (String key : path.split("\\.")) value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
        return value == null && defaults != null ? defaults.get(path) : value;
    }

    public boolean contains(String path) { return get(path) != null; }
    public String getString(String path) { Object value = get(path); return value == null ? null : value.toString(); }
    public boolean getBoolean(String path) { return Boolean.TRUE.equals(get(path)); }
    public int getInt(String path) { return getInt(path, 0); }
    public int getInt(String path, int def) { Object value = get(path); return value instanceof Number ? ((Number) value).intValue() : def; }
    public double getDouble(String path) { Object value = get(path); return value instanceof Number ? ((Number) value).doubleValue() : 0; }

    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        Object value = get(path);
        if (value instanceof List) for (Object item : (List<?>) value) list.add(String.valueOf(item));
        return list;
    }

    /**
     * The section carries no defaults, unlike Bukkit, where keys missing inside it are still read
     * from the matching default section.
     */
    public FileConfiguration getConfigurationSection(String path) {
        Object value = get(path);
        return value instanceof Map ? new FileConfiguration((Map<?, ?>) value, null) : null;
    }

    /**
     * deep is ignored: nested keys come back as maps, where Bukkit with deep true also lists their
     * dotted paths.
     */
    @SuppressWarnings("unchecked")
    public Map<String, Object> getValues(boolean deep) { return new LinkedHashMap<>((Map<String, Object>) values); }

    // Defaults are always read where the file lacks a key, so these options change nothing here.
    public FileConfiguration options() { return this; }
    public FileConfiguration copyDefaults(boolean copy) { return this; }
}
