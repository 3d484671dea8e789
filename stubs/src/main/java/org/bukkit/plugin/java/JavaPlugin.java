// Stand-in for Bukkit's Java plug-in: its plugin.yml, data folder plugins/<name>/, config.yml and commands.
package org.bukkit.plugin.java;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.logging.Logger;

import lombok.Getter;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {

    /**
     * The plug-in's jar, or its folder of built classes.
     */
    private File file;
    @Getter
    private FileConfiguration description;
    @Getter
    private File dataFolder;
    private FileConfiguration config;
    private final Map<String, PluginCommand> commands = new HashMap<>();

    /**
     * Called by the server once, before onEnable.
     */
    public void init(File file, FileConfiguration description, File dataFolder) {
        this.file = file;
        this.description = description;
        this.dataFolder = dataFolder;
        ConfigurationSection section = description.getConfigurationSection("commands");
        if (section != null) {
            // Only each command's name and usage are read; the aliases that Bukkit takes from
            // plugin.yml are ignored.
            section.getKeys(false).forEach(name -> commands.put(name.toLowerCase(),
                    new PluginCommand(name, this, section.getString(name + ".usage"))));
        }
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    @Override
    public String getName() {
        return description.getString("name");
    }

    public Logger getLogger() {
        return Logger.getLogger(getName());
    }

    public Server getServer() {
        return Bukkit.getServer();
    }

    /**
     * The command of this plug-in's plugin.yml, or null when it declares none by that name.
     */
    public PluginCommand getCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            // Unlike Bukkit, this stub does not use the bundled config.yml as defaults, so keys
            // missing from the data folder's file are absent.
            config = FileConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
        }
        return config;
    }

    public void saveConfig() {
        try {
            getConfig().save(new File(dataFolder, "config.yml"));
        } catch (IOException exception) {
            System.out.println("[" + getName() + "] Could not save config.yml: " + exception);
        }
    }

    /**
     * Copies the bundled config.yml to the data folder when none is there.
     */
    public void saveDefaultConfig() {
        File target = new File(dataFolder, "config.yml");
        if (target.exists()) {
            return;
        }
        dataFolder.mkdirs();
        try (InputStream in = getResource(file, "config.yml")) {
            Files.copy(in, target.toPath());
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    /**
     * Reads a YAML file bundled in the plug-in's jar or folder.
     */
    public static FileConfiguration loadResource(File file, String name) {
        try (InputStream in = getResource(file, name)) {
            return FileConfiguration.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    private static InputStream getResource(File file, String name) throws IOException {
        if (file.isDirectory()) {
            return Files.newInputStream(new File(file, name).toPath());
        }
        try (JarFile jar = new JarFile(file)) {
            return new ByteArrayInputStream(jar.getInputStream(jar.getJarEntry(name)).readAllBytes());
        }
    }

}
