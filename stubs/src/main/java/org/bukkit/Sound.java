// Stand-in for the Bukkit server API, not the real server: just what RaffleBox calls.
package org.bukkit;

/**
 * The sounds that RaffleBox's bundled config.yml names.
 */
public enum Sound {
    ENTITY_EXPERIENCE_ORB_PICKUP,
    ENTITY_VILLAGER_NO
}
