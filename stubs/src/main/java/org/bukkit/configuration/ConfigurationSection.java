// Stand-in for Bukkit's configuration section: values under dotted paths, with Bukkit's defaults for a missing key.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.bukkit.inventory.ItemStack;

public class ConfigurationSection {

    private final String path;
    private final Map<String, Object> values = new LinkedHashMap<>();

    protected ConfigurationSection(String path) {
        this.path = path;
    }

    /**
     * The path from the root, "" for the root itself.
     */
    public String getCurrentPath() {
        return path;
    }

    /**
     * The last key of the path, "" for the root.
     */
    public String getName() {
        return path.substring(path.lastIndexOf('.') + 1);
    }

    /**
     * The keys of this section itself; deep keys are not listed.
     */
    public Set<String> getKeys(boolean deep) {
        return new LinkedHashSet<>(values.keySet());
    }

    public Object get(String path) {
        int dot = path.indexOf('.');
        if (dot < 0) {
            return values.get(path);
        }
        Object child = values.get(path.substring(0, dot));
        return child instanceof ConfigurationSection ? ((ConfigurationSection) child).get(path.substring(dot + 1)) : null;
    }

    /**
     * Sets the value, creating the sections on the way; a map becomes a section, or the item stack
     * it was written from, and null removes the key.
     */
    public void set(String path, Object value) {
        int dot = path.indexOf('.');
        if (dot < 0) {
            if (value == null) {
                values.remove(path);
            } else if (value instanceof Map && ((Map<?, ?>) value).containsKey(ItemStack.SERIALIZED_TYPE)) {
                values.put(path, ItemStack.deserialize((Map<?, ?>) value));
            } else if (value instanceof Map) {
                ConfigurationSection section = new ConfigurationSection(childPath(path));
                ((Map<?, ?>) value).forEach((key, child) -> section.set(String.valueOf(key), child));
                values.put(path, section);
            } else {
                values.put(path, value);
            }
            return;
        }
        String key = path.substring(0, dot);
        if (!(values.get(key) instanceof ConfigurationSection)) {
            values.put(key, new ConfigurationSection(childPath(key)));
        }
        ((ConfigurationSection) values.get(key)).set(path.substring(dot + 1), value);
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public int getInt(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public double getDouble(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).doubleValue() : 0;
    }

    public boolean getBoolean(String path) {
        return Boolean.TRUE.equals(get(path));
    }

    public List<String> getStringList(String path) {
        Object value = get(path);
        if (!(value instanceof List)) {
            return new ArrayList<>();
        }
        return ((List<?>) value).stream().filter(item -> item instanceof String || item instanceof Number || item instanceof Boolean)
                .map(String::valueOf).collect(Collectors.toList());
    }

    public ItemStack getItemStack(String path) {
        Object value = get(path);
        return value instanceof ItemStack ? (ItemStack) value : null;
    }

    public ConfigurationSection getConfigurationSection(String path) {
        Object value = get(path);
        return value instanceof ConfigurationSection ? (ConfigurationSection) value : null;
    }

    /**
     * The values as plain maps and lists, as they are written to YAML.
     */
    protected Map<String, Object> toMap() {
        Map<String, Object> map = new LinkedHashMap<>();
        values.forEach((key, value) -> map.put(key, value instanceof ConfigurationSection ? ((ConfigurationSection) value).toMap()
                : value instanceof ItemStack ? ((ItemStack) value).serialize() : value));
        return map;
    }

    private String childPath(String key) {
        return path.isEmpty() ? key : path + "." + key;
    }

}
