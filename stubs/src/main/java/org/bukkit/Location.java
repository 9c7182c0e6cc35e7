// Stand-in for the Bukkit server API, not the real server: just what RaffleBox calls.
package org.bukkit;

/**
 * A place in a world; the stand-in has no worlds, so it holds nothing.
 */
public class Location {
}
