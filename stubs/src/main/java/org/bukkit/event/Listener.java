// Stand-in for the Bukkit server API, not the real server: just what RaffleBox calls.
package org.bukkit.event;

public interface Listener {
}
