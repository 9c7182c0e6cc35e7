/*
 * Handles clicks in the menu titled "OPEN RAFFLES". Every click there is cancelled and the menu
 * closed. For a permitted player, the clicked item's uncoloured display name is then matched
 * against plugin.raffleList. A matching raffle that is open toggles the player's name in its
 * participants, with a join or leave message. A closed one gets an error message and sound. Either
 * way the raffle data file is rewritten through plugin.raffleData.save().
 */
package io.github.torsania.rafflebox.EventHandlers;

import io.github.torsania.rafflebox.Models.Raffle;
import io.github.torsania.rafflebox.RaffleBox;

import java.util.Calendar;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;

public class InventoryClick implements Listener {

    private final RaffleBox plugin;
    public InventoryClick(RaffleBox plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        Player player = (Player) event.getWhoClicked();

        // The menu is recognised only by this exact title, so it must stay identical to the title
        // the menu is created with.
        if (event.getView().getTitle().equals("OPEN RAFFLES")) {
            Calendar dateNow = Calendar.getInstance();       // Get current date

            // Prevents items on player's inventory from being stolen
            event.setCancelled(true);
            player.closeInventory();

            // Clicks on an empty slot (null item), or by a player without plugin.participate, end
            // here after the cancel and close.
            if (event.getCurrentItem() != null && player.hasPermission("plugin.participate")) {
                for (Raffle raffle : plugin.raffleList) {
                    // Colour codes are stripped because the item name is shown formatted; the rest
                    // must equal the raffle name exactly, case included.
                    if (raffle.getName().equals(ChatColor.stripColor(event.getCurrentItem().getItemMeta().getDisplayName()))) {
                        // Open means strictly after the start and strictly before the finish.
                        if (io.github.torsania.rafflebox.MethodHandlers.Calendar.inBetweenDate(dateNow, raffle.getDateStart(), raffle.getDateFinish())) {
                            if (raffle.getParticipants().contains(player.getName())) {
                                raffle.getParticipants().remove(player.getName());
                                player.sendMessage(plugin.MSG_PREFIX + plugin.MSG_RAFFLE_LEAVE);
                            }
                            else {
                                raffle.getParticipants().add(player.getName());
                                player.sendMessage(plugin.MSG_PREFIX + plugin.MSG_RAFFLE_JOIN);
                            }
                            player.playSound(player.getLocation(), plugin.SOUND_CONFIRMATION, 1, 0);
                        }
                        else {
                            player.sendMessage(plugin.MSG_PREFIX + plugin.MSG_CANNOT_INTERACT);
                            player.playSound(player.getLocation(), plugin.SOUND_ERROR, 1, 0);
                        }

                        // Save changes
                        plugin.raffleData.save();
                    }
                }

            }
        }
    }

}
