// Stand-in for the Bukkit server API, not the real server: just what RaffleBox calls.
package org.bukkit;

/**
 * Colour codes, handed on to bungeecord-chat's ChatColor.
 */
public final class ChatColor {

    private ChatColor() {
    }

    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        return net.md_5.bungee.api.ChatColor.translateAlternateColorCodes(altColorChar, textToTranslate);
    }

    public static String stripColor(String input) {
        return net.md_5.bungee.api.ChatColor.stripColor(input);
    }
}
