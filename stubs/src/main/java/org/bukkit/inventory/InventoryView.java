// Stand-in for the Bukkit server API, not the real server: just what RaffleBox calls.
package org.bukkit.inventory;

/**
 * An inventory as a player has it open.
 */
public class InventoryView {

    private final Inventory topInventory;

    public InventoryView(Inventory topInventory) {
        this.topInventory = topInventory;
    }

    public Inventory getTopInventory() {
        return topInventory;
    }

    public String getTitle() {
        return topInventory.getTitle();
    }
}
