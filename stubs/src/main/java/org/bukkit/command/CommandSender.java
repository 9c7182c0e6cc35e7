// Stand-in for the Bukkit server API, not the real server: just what RaffleBox calls.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;

/**
 * Someone who runs commands and receives messages: the console or a player. Each message is kept
 * and printed with the receiver's name.
 */
public class CommandSender {

    public final List<String> messages = new ArrayList<>();
    private final String name;
    private boolean op;

    public CommandSender(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    /**
     * An op holds every permission; anyone else those that a plugin.yml gives "default: true".
     */
    public boolean hasPermission(String permission) {
        return op || Bukkit.getPluginManager().isDefaultPermission(permission);
    }

    public void sendMessage(String message) {
        messages.add(message);
        System.out.println(name + ": " + ChatColor.stripColor(message));
    }
}
