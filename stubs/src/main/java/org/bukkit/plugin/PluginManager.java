// Stand-in for the Bukkit server API, not the real server: just what RaffleBox calls.
package org.bukkit.plugin;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.command.Command;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Loads plugins from their plugin.yml and holds them by name, with their commands, the
 * permissions every player has, and the registered listeners.
 */
public class PluginManager {

    private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
    private final Map<String, Command> commands = new HashMap<>();
    private final Set<String> defaultPermissions = new HashSet<>();
    private final List<Listener> listeners = new ArrayList<>();

    /**
     * Reads plugin.yml from the loader, registers its commands and permissions, builds the main
     * class, registers it by name and enables it.
     */
    @SuppressWarnings("unchecked")
    public JavaPlugin loadPlugin(ClassLoader loader) throws Exception {
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        ((Map<String, Map<String, Object>>) description.getOrDefault("commands", Map.of())).forEach((name, command) ->
                commands.put(name.toLowerCase(), new Command(name, (String) command.get("usage"))));
        ((Map<String, Map<String, Object>>) description.getOrDefault("permissions", Map.of())).forEach((name, permission) -> {
            if (Boolean.TRUE.equals(permission.get("default"))) {
                defaultPermissions.add(name);
            }
        });
        JavaPlugin.loading = (String) description.get("name");
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main"), true, loader).getDeclaredConstructor().newInstance();
        plugins.put(plugin.getName(), plugin);
        plugin.onEnable();
        return plugin;
    }

    public void disablePlugins() {
        plugins.values().forEach(JavaPlugin::onDisable);
    }

    public JavaPlugin getPlugin(String name) {
        return plugins.get(name);
    }

    public Command getCommand(String name) {
        return commands.get(name);
    }

    public boolean isDefaultPermission(String permission) {
        return defaultPermissions.contains(permission);
    }

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        listeners.add(listener);
    }

    /**
     * Calls each registered listener's @EventHandler methods that take the event's type.
     */
    public void callEvent(Object event) throws ReflectiveOperationException {
        for (Listener listener : listeners) {
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
                        && method.getParameterTypes()[0].isInstance(event)) {
                    method.invoke(listener, event);
                }
            }
        }
    }
}
