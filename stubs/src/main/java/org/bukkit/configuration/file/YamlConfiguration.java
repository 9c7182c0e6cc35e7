// Stand-in for the Bukkit server API, not the real server: just what RaffleBox calls.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

    public YamlConfiguration(Map<String, Object> map) {
        super(map);
    }

    /**
     * Reads the file; a missing or empty one gives an empty configuration.
     */
    public static YamlConfiguration loadConfiguration(File file) {
        if (!file.exists()) {
            return new YamlConfiguration(new LinkedHashMap<>());
        }
        try (Reader reader = new FileReader(file, StandardCharsets.UTF_8)) {
            return loadConfiguration(reader);
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    public static YamlConfiguration loadConfiguration(Reader reader) {
        Map<String, Object> map = new Yaml().load(reader);
        return new YamlConfiguration(map == null ? new LinkedHashMap<>() : map);
    }
}
