package io.github.torsania.rafflebox.MethodHandlers;

import io.github.torsania.rafflebox.Models.Raffle;
import io.github.torsania.rafflebox.RaffleBox;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Inventory {

    private final RaffleBox plugin;

    public Inventory(RaffleBox plugin) {
        this.plugin = plugin;
    }

    /**
     * Rebuilds the shared raffle inventory with one glass item per raffle, lime when open and red
     * when closed.
     */
    public void loadRaffles(Player player) {
        java.util.Calendar dateNow = java.util.Calendar.getInstance();          // Current date

        List<Raffle> raffleList = plugin.raffleList;        // Get array of raffles
        // The size is rounded up to whole rows of 9; for example, 10 raffles give ceil(10/9.0)*9 =
        // 18 slots.
        plugin.raffleInventory =
                Bukkit.createInventory(null,
                        (int) (Math.ceil(raffleList.size() / 9.0) * 9),
                        "OPEN RAFFLES");      // Create inventory, depends on number of raffles
        // If theres a raffle, add to inventory
        for (Raffle raffle : raffleList) {
            // Checks if raffle is open
            boolean status = Calendar.inBetweenDate(dateNow, raffle.getDateStart(), raffle.getDateFinish());
            // Checks if raffle has winner
            boolean hasWinner = !(raffle.getWinner() == null);

            // Date Format (better formatting)
            SimpleDateFormat formatter = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");

            // Item to add
            ItemStack itemStack = status ?
                    new ItemStack(Material.LIME_STAINED_GLASS) : new ItemStack(Material.RED_STAINED_GLASS);
            ItemMeta itemMeta = itemStack.getItemMeta();

            assert itemMeta != null;        // Checks if itemMeta is null

            // RAFFLE INITIAL SETTINGS
            itemMeta.setDisplayName("" + ChatColor.BOLD + ChatColor.DARK_GREEN + raffle.getName());
            ArrayList<String> lore = new ArrayList<>();
            lore.add(status ?
                    "Status: " + ChatColor.GREEN + "(OPEN)"
                    :
                    "Status: " + ChatColor.RED + "(CLOSED)");
            lore.add("Start: " + formatter.format(raffle.getDateStart().getTime()));
            lore.add("Finish: " + formatter.format(raffle.getDateFinish().getTime()));
            lore.add("Participants: " + ChatColor.GOLD + raffle.getParticipants().size());

            if (!hasWinner) {     // Checks if raffle has winner
                if (raffle.getParticipants().contains(player.getName())) {
                    // Integer division rounds down, so 3 participants show 33%. The player is in
                    // the list, so the size is at least 1.
                    lore.add("Chance: " + ChatColor.GOLD + (100 / raffle.getParticipants().size()) + "%");
                    lore.add("" + ChatColor.BOLD + ChatColor.RED + "Click to leave raffle");
                }
                else lore.add("" + ChatColor.BOLD + ChatColor.GREEN + "Click to join raffle");
            }
            else lore.add("" + ChatColor.BOLD + ChatColor.GOLD + "WINNER: " + ChatColor.AQUA + raffle.getWinner());

            itemMeta.setLore(lore);             // Set lore to item meta
            itemStack.setItemMeta(itemMeta);    // Set item meta to item stack

            // Add item to inventory
            plugin.raffleInventory.addItem(itemStack);
        }

    }
}
