// Stand-in for Bukkit's file configuration: a configuration read from and written to YAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.bukkit.configuration.Configuration;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration extends Configuration {

    /**
     * Reads YAML; nothing to read gives an empty configuration.
     */
    public static FileConfiguration load(Reader reader) {
        FileConfiguration configuration = new FileConfiguration();
        Object root = new Yaml().load(reader);
        if (root instanceof Map) {
            ((Map<?, ?>) root).forEach((key, value) -> configuration.set(String.valueOf(key), value));
        }
        return configuration;
    }

    /**
     * Reads the file; a missing file gives an empty configuration.
     */
    public static FileConfiguration loadConfiguration(File file) {
        if (!file.exists()) {
            return new FileConfiguration();
        }
        try (Reader reader = new FileReader(file, StandardCharsets.UTF_8)) {
            return load(reader);
        } catch (IOException exception) {
            // A read failure throws here, unlike Bukkit's YamlConfiguration.loadConfiguration,
            // which logs it and returns an empty configuration.
            throw new UncheckedIOException(exception);
        }
    }

    public void save(File file) throws IOException {
        file.getParentFile().mkdirs();
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        try (Writer writer = new FileWriter(file, StandardCharsets.UTF_8)) {
            new Yaml(options).dump(toMap(), writer);
        }
    }

}
