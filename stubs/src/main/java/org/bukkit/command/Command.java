// Stand-in for the Bukkit server API, not the real server: just what RaffleBox calls.
package org.bukkit.command;

/**
 * A command that a plugin.yml declares, run by the executor its plugin sets.
 */
public class Command {

    private final String name;
    private final String usage;
    private CommandExecutor executor;

    public Command(String name, String usage) {
        this.name = name;
        this.usage = usage;
    }

    public String getName() {
        return name;
    }

    public String getUsage() {
        return usage;
    }

    public CommandExecutor getExecutor() {
        return executor;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }
}
