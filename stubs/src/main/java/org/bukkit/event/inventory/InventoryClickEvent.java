// Stand-in for the Bukkit server API, not the real server: just what RaffleBox calls.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

/**
 * A player's click on a slot of an open inventory, with the item in that slot.
 */
public class InventoryClickEvent {

    private final InventoryView view;
    private final Player whoClicked;
    private final ItemStack currentItem;

    public InventoryClickEvent(InventoryView view, Player whoClicked, ItemStack currentItem) {
        this.view = view;
        this.whoClicked = whoClicked;
        this.currentItem = currentItem;
    }

    public InventoryView getView() {
        return view;
    }

    public Player getWhoClicked() {
        return whoClicked;
    }

    public ItemStack getCurrentItem() {
        return currentItem;
    }

    /**
     * Items never move in the stand-in's inventories, so there is nothing to cancel.
     */
    public void setCancelled(boolean cancelled) {
    }
}
