// Stand-in for the Bukkit server API, not the real server: just what RaffleBox calls.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * A plugin's main class. Its name and data folder are known while it is built, so a subclass's
 * fields can already read the config.
 */
public class JavaPlugin {

    /**
     * The name in the plugin.yml of the plugin being built, set by PluginManager.loadPlugin.
     */
    public static String loading;

    private final String name = loading;
    private final File dataFolder = new File(new File(Bukkit.getServer().getFolder(), "plugins"), name);
    private FileConfiguration config;

    public String getName() {
        return name;
    }

    public File getDataFolder() {
        return dataFolder;
    }

    public Server getServer() {
        return Bukkit.getServer();
    }

    public Command getCommand(String name) {
        return Bukkit.getPluginManager().getCommand(name.toLowerCase());
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }

    /**
     * The data folder's config.yml, with the plugin's bundled config.yml as its defaults.
     */
    public FileConfiguration getConfig() {
        if (config == null) {
            config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
            try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
                config.setDefaults(YamlConfiguration.loadConfiguration(new InputStreamReader(in, StandardCharsets.UTF_8)));
            } catch (IOException exception) {
                throw new UncheckedIOException(exception);
            }
        }
        return config;
    }

    /**
     * Writes the bundled config.yml to the data folder when none is there.
     */
    public void saveDefaultConfig() {
        File file = new File(dataFolder, "config.yml");
        if (!file.exists()) {
            try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
                dataFolder.mkdirs();
                Files.copy(in, file.toPath());
            } catch (IOException exception) {
                throw new UncheckedIOException(exception);
            }
        }
    }
}
