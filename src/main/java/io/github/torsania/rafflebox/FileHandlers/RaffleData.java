/*
 * Keeps raffles in raffleData.yml in the RaffleBox data folder, with one top-level section per
 * raffle name holding start, finish, participants, commands and winner. create() must run first:
 * it makes the folder and file if missing, then loads the file into the static configuration that
 * get(), load() and save() share. load() turns each section into a Raffle appended to
 * plugin.raffleList. save() writes the list back. Dates are read and written with one pattern,
 * MM-dd-yyyy HH:mm:ss.
 */
package io.github.torsania.rafflebox.FileHandlers;

import io.github.torsania.rafflebox.Models.Raffle;
import io.github.torsania.rafflebox.RaffleBox;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class RaffleData {

    private final RaffleBox plugin;

    public RaffleData(RaffleBox plugin) {
        this.plugin = plugin;
    }

    /**
     * Static, so the one loaded file is shared by every instance and reachable through get().
     */
    private static File raffleDataFile;
    private static FileConfiguration raffleDataFileConfig;

    public static FileConfiguration get() {
        return raffleDataFileConfig;
    }

    public void create() {
        raffleDataFile = new File(Bukkit.getServer().getPluginManager().getPlugin("RaffleBox").getDataFolder(), "raffleData.yml");
        if(!raffleDataFile.exists()) {
            try {
                Bukkit.getServer().getPluginManager().getPlugin("RaffleBox").getDataFolder().mkdir();
                raffleDataFile.createNewFile();
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }

        raffleDataFileConfig = YamlConfiguration.loadConfiguration(raffleDataFile);
    }

    public void load() {
        // Only top-level keys are read, each taken as a raffle name; a key "summer" is read from
        // summer.start, summer.finish, summer.participants, summer.commands and summer.winner.
        for (String key : raffleDataFileConfig.getConfigurationSection("").getKeys(false)) {
            try {
                SimpleDateFormat formatter = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");  // Date Format
                Calendar start = Calendar.getInstance();
                // A date not matching the pattern throws ParseException, which skips just that
                // raffle after printing the stack trace.
                start.setTime(formatter.parse(raffleDataFileConfig.getString(key + ".start")));
                Calendar finish = Calendar.getInstance();
                finish.setTime(formatter.parse(raffleDataFileConfig.getString(key + ".finish")));

                List<String> participants = new ArrayList<>();
                // A missing participants or commands list makes requireNonNull throw
                // NullPointerException, which this catch does not handle, so the whole load stops
                // there.
                for (Object string : Objects.requireNonNull(raffleDataFileConfig.getList(key + ".participants"))){
                    participants.add((String) string);
                }

                List<String> commands = new ArrayList<>();
                for (Object string : Objects.requireNonNull(raffleDataFileConfig.getList(key + ".commands"))){
                    commands.add((String) string);
                }

                // An absent winner stays null, which the scheduler takes to mean the raffle has
                // not been drawn yet.
                String winner = raffleDataFileConfig.getString(key + ".winner");
                // Raffles are appended; the list is not cleared first.
                plugin.raffleList.add(new Raffle(key, start, finish, participants, commands, winner));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    public void save() {
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");  // Date Format
            for (Raffle raffle : plugin.raffleList) {
                get().set(raffle.getName() + ".start", formatter.format(raffle.getDateStart().getTime()));
                get().set(raffle.getName() + ".finish", formatter.format(raffle.getDateFinish().getTime()));
                get().set(raffle.getName() + ".participants", raffle.getParticipants());
                get().set(raffle.getName() + ".commands", raffle.getCommands());
                get().set(raffle.getName() + ".winner", raffle.getWinner());
                raffleDataFileConfig.save(raffleDataFile);
            }
        } catch (IOException exception) {
            // A failed write is only logged, and the in-memory raffles keep their changes.
            Bukkit.getLogger().info("Could not save raffle data");
        }
    }

    public void delete() {
        raffleDataFile.delete();
    }

}
