/*
 * Bukkit entry point that holds the state shared by the command executor, the inventory click
 * listener and the scheduler: the raffle list, helper objects, and messages and sounds read from
 * the config. onEnable builds the helpers, starts the scheduler, registers the listener and the
 * /rafflebox executor, then loads the config and creates, loads and saves raffle data. onDisable
 * calls save on the data handler once more.
 */
package io.github.torsania.rafflebox;

import io.github.torsania.rafflebox.CommandHandlers.RaffleBoxCommand;
import io.github.torsania.rafflebox.EventHandlers.InventoryClick;
import io.github.torsania.rafflebox.FileHandlers.RaffleConfig;
import io.github.torsania.rafflebox.FileHandlers.RaffleData;
import io.github.torsania.rafflebox.MethodHandlers.RafflePicker;
import io.github.torsania.rafflebox.MethodHandlers.Scheduler;
import io.github.torsania.rafflebox.Models.Raffle;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.command.CommandExecutor;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class RaffleBox extends JavaPlugin implements CommandExecutor {

    /**
     * These initialisers run while the plugin object is constructed, before onEnable; each '&'
     * colour code becomes a chat colour, and requireNonNull throws if a message key is absent.
     */
    public final String MSG_PREFIX = ChatColor.translateAlternateColorCodes('&',
            Objects.requireNonNull(getConfig().getString("prefix")));
    public final String MSG_NO_PERMS = ChatColor.translateAlternateColorCodes('&',
            Objects.requireNonNull(getConfig().getString("noPerms")));
    public final String MSG_CANNOT_INTERACT = ChatColor.translateAlternateColorCodes('&',
            Objects.requireNonNull(getConfig().getString("cannotInteract")));
    public final String MSG_NO_AVAILABLE_RAFFLES = ChatColor.translateAlternateColorCodes('&',
            Objects.requireNonNull(getConfig().getString("noAvailableRaffles")));
    public final String MSG_RAFFLE_JOIN = ChatColor.translateAlternateColorCodes('&',
            Objects.requireNonNull(getConfig().getString("raffleJoin")));
    public final String MSG_RAFFLE_LEAVE = ChatColor.translateAlternateColorCodes('&',
            Objects.requireNonNull(getConfig().getString("raffleLeave")));
    public final String MSG_BROADCAST_WINNER = ChatColor.translateAlternateColorCodes('&',
            Objects.requireNonNull(getConfig().getString("broadcastChosenWinner")));
    /**
     * valueOf needs an exact Sound constant name; an unknown name or a missing key throws while
     * the plugin object is constructed.
     */
    public final Sound SOUND_CONFIRMATION = Sound.valueOf(getConfig().getString("confirmationSound"));
    public final Sound SOUND_ERROR = Sound.valueOf(getConfig().getString("errorSound"));
    public List<Raffle> raffleList;
    public Inventory raffleInventory;
    public io.github.torsania.rafflebox.MethodHandlers.Inventory inventory;
    /**
     * Helper Raffle built from the plugin; the command executor uses it for containsRaffle and
     * removeRaffle.
     */
    public Raffle raffle;
    public RaffleData raffleData;
    public RaffleConfig raffleConfig;
    public RafflePicker rafflePicker;

    /**
     * The list starts empty here, before onEnable, so field readers never see it null.
     */
    public RaffleBox() {
        this.raffleList = new ArrayList<Raffle>();
    }

    @Override
    public void onEnable() {
        this.inventory = new io.github.torsania.rafflebox.MethodHandlers.Inventory(this);
        this.raffle = new Raffle(this);
        this.raffleData = new RaffleData(this);
        this.raffleConfig = new RaffleConfig(this);
        this.rafflePicker = new RafflePicker(this);
        PluginManager pm = Bukkit.getPluginManager();
        Scheduler scheduler = new Scheduler(this);
        // The scheduler is started before the config and raffle data are loaded further down.
        scheduler.startScheduler();
        pm.registerEvents(new InventoryClick(this), this);
        Objects.requireNonNull(getCommand("rafflebox")).setExecutor(new RaffleBoxCommand(this));
        // Configuration is loaded after the command executor and listener are registered, and
        // raffle data is then created, loaded and saved in that order.
        this.raffleConfig.loadConfig();
        this.raffleData.create();
        this.raffleData.load();
        this.raffleData.save();
    }

    @Override
    public void onDisable() {
        this.raffleData.save();
    }
}
