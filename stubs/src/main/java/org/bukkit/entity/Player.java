// Stand-in for the Bukkit server API, not the real server: just what RaffleBox calls.
package org.bukkit.entity;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class Player extends CommandSender {

    private InventoryView openInventory;

    public Player(String name) {
        super(name);
    }

    /**
     * Gives a new, empty Location, unlike Bukkit, where it is the player's position in a world.
     */
    public Location getLocation() {
        return new Location();
    }

    /**
     * Only prints the sound name; volume and pitch are ignored.
     */
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        System.out.println(getName() + " hears " + sound);
    }

    /**
     * Opens the inventory and prints its title and each filled slot.
     */
    public InventoryView openInventory(Inventory inventory) {
        openInventory = new InventoryView(inventory);
        System.out.println(getName() + " opens " + inventory.getTitle());
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            ItemStack item = inventory.getItem(slot);
            if (item != null) {
                System.out.println("  " + slot + " " + item.getType() + " " + ChatColor.stripColor(item.getItemMeta().getDisplayName())
                        + " " + item.getItemMeta().getLore().stream().map(ChatColor::stripColor).toList());
            }
        }
        return openInventory;
    }

    public InventoryView getOpenInventory() {
        return openInventory;
    }

    public void closeInventory() {
        openInventory = null;
    }
}
