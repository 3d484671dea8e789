/*
 * Wraps a Bukkit FileConfiguration. Both string getters translate '&' color codes in what they
 * return, while integers pass through unchanged.
 */
package net.dalvevel.distribution.config;

import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;

public class ConfigServiceImpl implements ConfigService {

    private final FileConfiguration fileConfiguration;

    public ConfigServiceImpl(FileConfiguration fileConfiguration) {
        this.fileConfiguration = fileConfiguration;
    }

    /**
     * Rewrites '&' followed by a valid color or format code into Bukkit's section-sign form, so
     * "&aHi" shows as green "Hi" in chat.
     */
    public String translate(String string) {
        return ChatColor.translateAlternateColorCodes('&', string);
    }

    public String getString(String path) {
        return this.translate(this.fileConfiguration.getString(path));
    }

    public List<String> getStringList(String path) {
        return this.fileConfiguration.getStringList(path).stream().map(this::translate).collect(Collectors.toList());
    }

    public int getInt(String path) {
        return this.fileConfiguration.getInt(path);
    }

    /**
     * Changes only the in-memory configuration; nothing here saves it to disk.
     */
    public void setInt(String path, int newInt) {
        this.fileConfiguration.set(path, newInt);
    }
}
