/*
 * Holds one raffle's name, start and finish times, participant names, reward command strings and
 * winner, and gives the plugin's shared raffleList case-insensitive lookup and removal. Two kinds
 * of instance exist: data instances built with every field, and a helper built from the plugin
 * alone whose only job is to search or prune that list. Participants and commands are kept as the
 * lists passed in, so callers change a raffle by changing those lists.
 */
package io.github.torsania.rafflebox.Models;

import io.github.torsania.rafflebox.RaffleBox;

import java.util.Calendar;
import java.util.List;

/**
 * A raffle with its dates, participants, reward commands and winner. The instance built from the
 * plugin alone looks raffles up in the plugin's raffleList, ignoring case like the commands do.
 */
public class Raffle {

    /**
     * Set only by the one-argument constructor; the full constructor leaves it null, so
     * containsRaffle and removeRaffle belong to the plugin-only instance.
     */
    private RaffleBox plugin;
    private String name;
    private Calendar dateStart;
    private Calendar dateFinish;
    /**
     * Handed out as is by getParticipants, so adding or removing a name there changes this raffle
     * directly; the test relies on this.
     */
    private List<String> participants;
    private List<String> commands;
    /**
     * Null until a draw; the test expects "NO WINNER" here after an ended raffle with no
     * participants.
     */
    private String winner;

    public Raffle(RaffleBox plugin) {
        this.plugin = plugin;
    }

    public Raffle(String name, Calendar dateStart, Calendar dateFinish, List<String> participants, List<String> commands, String winner) {
        this.name = name;
        this.dateStart = dateStart;
        this.dateFinish = dateFinish;
        this.participants = participants;
        this.commands = commands;
        this.winner = winner;
    }

    public boolean containsRaffle(String name) {
        // Matches ignoring case, so "PARTY" finds a raffle stored as "Party"; an empty list gives
        // false.
        return plugin.raffleList.stream().anyMatch(raffle -> raffle.getName().equalsIgnoreCase(name));
    }

    public void removeRaffle(String name) {
        // Drops every raffle whose name matches ignoring case, in place, from the shared list.
        plugin.raffleList.removeIf(raffle -> raffle.getName().equalsIgnoreCase(name));
    }

    public String getName() {
        return name;
    }

    public Calendar getDateStart() {
        return dateStart;
    }

    public Calendar getDateFinish() {
        return dateFinish;
    }

    public void setDateFinish(Calendar dateFinish) {
        this.dateFinish = dateFinish;
    }

    public List<String> getParticipants() {
        return participants;
    }

    public List<String> getCommands() {
        return commands;
    }

    public String getWinner() {
        return winner;
    }

    public void setWinner(String winner) {
        this.winner = winner;
    }
}
