// Stand-in for the Bukkit server API, not the real server: just what RaffleBox calls.
package org.bukkit;

import java.io.File;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * The server: its folder, players, console, plugins and scheduler. Building one makes it the
 * server that Bukkit hands out.
 */
public class Server {

    private final File folder;
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final CommandSender console = new CommandSender("CONSOLE");
    private final Map<String, Player> players = new LinkedHashMap<>();

    public Server(File folder) {
        this.folder = folder;
        console.setOp(true);
        Bukkit.setServer(this);
    }

    public File getFolder() {
        return folder;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public Logger getLogger() {
        return Logger.getLogger("Minecraft");
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    /**
     * The online player of that name; a player comes online when first named.
     */
    public Player getPlayer(String name) {
        return players.computeIfAbsent(name, Player::new);
    }

    /**
     * Runs a plugin command's executor with the words after its name, and sends the sender the
     * command's usage when it returns false. Minecraft's own commands are not rebuilt here: the
     * sender is told the line was run.
     */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        Command command = pluginManager.getCommand(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Ran: " + commandLine);
        } else if (!command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length))) {
            sender.sendMessage(command.getUsage().replace("<command>", words[0]));
        }
        return true;
    }

    public void broadcastMessage(String message) {
        players.values().forEach(player -> player.sendMessage(message));
        console.sendMessage(message);
    }
}
