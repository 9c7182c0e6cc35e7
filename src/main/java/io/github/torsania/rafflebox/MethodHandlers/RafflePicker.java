/*
 * Draws a winner for each raffle whose name matches, ignoring case, by picking a uniform random
 * participant with SecureRandom. It then runs each stored command as the console, with %player%
 * replaced by the winner. A raffle with no participants gets "NO WINNER" and runs no commands.
 * Either way the result is broadcast and the data file saved.
 */
package io.github.torsania.rafflebox.MethodHandlers;

import io.github.torsania.rafflebox.Models.Raffle;
import io.github.torsania.rafflebox.RaffleBox;

import java.security.SecureRandom;

import org.bukkit.Bukkit;

public class RafflePicker {

    private static final SecureRandom RANDOM = new SecureRandom();

    private final RaffleBox plugin;

    public RafflePicker(RaffleBox plugin){
        this.plugin = plugin;
    }

    // Winner picker method
    public void chooseWinner(String raffleName) {
        for (Raffle raffle : plugin.raffleList) {
            if (raffle.getName().equalsIgnoreCase(raffleName)) {
                if (raffle.getParticipants().size() > 0) {
                    String winner = raffle.getParticipants().get(
                            RANDOM.nextInt(raffle.getParticipants().size())
                    );
                    raffle.setWinner(winner);

                    for (String string : raffle.getCommands()) {
                        plugin.getServer().dispatchCommand(
                                plugin.getServer().getConsoleSender(),
                                string.replace("%player%", raffle.getWinner())
                        );
                    }
                }
                else {
                    raffle.setWinner("NO WINNER");
                }

                // %raffle% takes the name passed in, so its casing follows the caller rather than
                // the stored raffle name.
                Bukkit.getServer().broadcastMessage(
                        plugin.MSG_PREFIX +
                        plugin.MSG_BROADCAST_WINNER.replace("%raffle%", raffleName)
                        );

                // Save changes
                plugin.raffleData.save();
            }
        }
    }

}
