// Stand-in for the Bukkit server API, not the real server: just what RaffleBox calls.
package org.bukkit;

public enum Material {
    LIME_STAINED_GLASS,
    RED_STAINED_GLASS
}
