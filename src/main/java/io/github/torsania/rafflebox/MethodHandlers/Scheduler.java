/*
 * Runs a synchronous task after 20 ticks and every 20 ticks after that. It calls
 * rafflePicker.chooseWinner for each raffle whose finish time has passed and whose winner is still
 * null. Since chooseWinner always sets a winner, even "NO WINNER", each raffle is drawn once.
 */
package io.github.torsania.rafflebox.MethodHandlers;

import io.github.torsania.rafflebox.Models.Raffle;
import io.github.torsania.rafflebox.RaffleBox;

import java.util.Objects;

import org.bukkit.Bukkit;

public class Scheduler {
    private final RaffleBox plugin;

    public Scheduler(RaffleBox plugin) {
        this.plugin = plugin;
    }
    public void startScheduler() {
        Bukkit.getScheduler().scheduleSyncRepeatingTask (Objects.requireNonNull(Bukkit.getPluginManager().getPlugin("RaffleBox")),
                new Runnable() {
                    @Override
                    public void run() {
                        java.util.Calendar dateNow = java.util.Calendar.getInstance();

                        if (plugin.raffleList.size() > 0) {
                            for (Raffle raffle : plugin.raffleList) {
                                // The comparison is strict, so a raffle exactly at its finish
                                // instant waits for the next run.
                                if (dateNow.after(raffle.getDateFinish()) && raffle.getWinner() == null) {
                                    plugin.rafflePicker.chooseWinner(raffle.getName());
                                }
                            }
                        }
                    }
                }, 20, 20);
    }
}
