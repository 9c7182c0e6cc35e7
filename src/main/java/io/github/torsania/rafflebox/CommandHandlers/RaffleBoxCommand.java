/*
 * Turns /rafflebox chat commands from players into changes on the raffle list shared through the
 * plugin, then persists them. onCommand keeps only player senders with the base permission. It
 * dispatches on argument count and first word, checks a per-subcommand permission and finds the
 * raffle by case-insensitive name. It then edits the raffle's finish time or command list, or
 * creates or removes a raffle, calls save on the plugin's data handler, and answers with a chat
 * message and a sound. The plugin's public fields must be set before this executor runs, since the
 * branches read them through the plugin reference.
 */
package io.github.torsania.rafflebox.CommandHandlers;

import io.github.torsania.rafflebox.Models.Raffle;
import io.github.torsania.rafflebox.RaffleBox;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Handles /rafflebox and its subcommands. A subcommand is chosen by argument count first and by
 * the first argument second, so each one except addcmd is only recognised with its exact number
 * of words.
 */
public class RaffleBoxCommand implements CommandExecutor{

    /**
     * Plugin instance whose public fields (raffle list, lookup helper, data handler, messages and
     * sounds) hold the state the subcommands read and change.
     */
    private final RaffleBox plugin;

    public RaffleBoxCommand(RaffleBox plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Non-player senders such as the console skip every branch and reach the final return
        // false without any message.
        if (sender instanceof Player) {
            Player player = (Player) sender;
            // Used only to echo start and finish times back to the player, month first with a
            // 24-hour clock.
            SimpleDateFormat formatter = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");
            // Taken once as the current time when the command arrives; only the shorten branch
            // compares against it.
            Calendar calendar = Calendar.getInstance();

            if (command.getName().equalsIgnoreCase("rafflebox")) {
                // The base permission gates everything, help included; the delete, commands,
                // extend, shorten, remcmd, addcmd and create branches each check a second
                // permission of their own as well.
                if (player.hasPermission("rafflebox.rafflebox")) {
                    if (args.length == 0) {
                        // The GUI opens only when at least one raffle exists; loadRaffles is
                        // called with this player before the shared inventory is opened.
                        if (plugin.raffleList.size() > 0) {
                            plugin.inventory.loadRaffles(player);
                            player.openInventory(plugin.raffleInventory);
                        } else {
                            player.sendMessage(plugin.MSG_PREFIX + plugin.MSG_NO_AVAILABLE_RAFFLES);
                            player.playSound(player.getLocation(), plugin.SOUND_ERROR, 1.0f, 1.0f);
                        }
                    } else if (args.length == 1) {
                        // Any other single word is ignored and falls through to return false with
                        // no reply.
                        if (args[0].equalsIgnoreCase("help")) {
                            player.sendMessage(plugin.MSG_PREFIX + ChatColor.GOLD + "RaffleBox Info Page");
                            player.sendMessage(ChatColor.AQUA + "    /rafflebox - open GUI to see current open raffles");
                            player.sendMessage(ChatColor.AQUA + "    /rafflebox create <name> <start> <end> - starts a raffle in x minutes that ends in y minutes ");
                            player.sendMessage(ChatColor.AQUA + "    /rafflebox delete <name> - delete an existing or finished raffle");
                            player.sendMessage(ChatColor.AQUA + "    /rafflebox commands <name> - show commands to be executed after a raffle finishes");
                            player.sendMessage(ChatColor.AQUA + "    /rafflebox extend <name> <minutes> - extend a raffle by x minutes");
                            player.sendMessage(ChatColor.AQUA + "    /rafflebox shorten <name> <minutes> - reduce a raffle by x minutes");
                            player.sendMessage(ChatColor.AQUA + "    /rafflebox addcmd <name> <commands> - add a command to be executed after a raffle finishes. Must be in quotes");
                            player.sendMessage(ChatColor.AQUA + "    /rafflebox remcmd <name> <index> - remove a command from a raffle, index number must be used");
                        }
                    } else if (args.length == 2) {
                        if (args[0].equalsIgnoreCase("delete")) {
                            if (player.hasPermission("rafflebox.delete")) {
                                String raffleName = args[1];

                                // Existence here is checked through plugin.raffle.containsRaffle
                                // rather than by scanning raffleList as the three- and four-word
                                // branches do.
                                if (!plugin.raffle.containsRaffle(raffleName)) {
                                    player.sendMessage(plugin.MSG_PREFIX + ChatColor.RED + "No such raffle exists, please try again");
                                    player.playSound(player.getLocation(), plugin.SOUND_ERROR, 1.0f, 0.0f);
                                    return false;
                                }
                                plugin.raffle.removeRaffle(raffleName);
                                player.sendMessage(plugin.MSG_PREFIX + ChatColor.GREEN + "Successfully removed raffle");
                                player.playSound(player.getLocation(), plugin.SOUND_CONFIRMATION, 1.0f, 0.0f);
                                // After the removal, delete, create and save are called on the
                                // data handler in that order; every other write branch calls only
                                // save.
                                plugin.raffleData.delete();
                                plugin.raffleData.create();
                                plugin.raffleData.save();
                            } else {
                                player.sendMessage(plugin.MSG_PREFIX + plugin.MSG_NO_PERMS);
                                player.playSound(player.getLocation(), plugin.SOUND_ERROR, 1.0f, 0.0f);
                            }
                        } else if (args[0].equalsIgnoreCase("commands")) {
                            // Without this permission, or when the name is unknown, the branch
                            // sends nothing and the method returns false.
                            if (player.hasPermission("rafflebox.commands")) {
                                String raffleName = args[1];
                                if (plugin.raffle.containsRaffle(raffleName)) {
                                    Raffle targetRaffle = null;
                                    // Linear scan with a case-insensitive match; the loop does not
                                    // break, so if several raffles match, the last one in the list
                                    // is used.
                                    for (Raffle raffle : plugin.raffleList) {
                                        if (raffle.getName().equalsIgnoreCase(raffleName)) {
                                            targetRaffle = raffle;
                                        }
                                    }
                                    // list the commands with their index
                                    int index = 0;
                                    // Indices start at 0 and are the positions remcmd expects: a
                                    // raffle with two commands lists 0 and 1, and remcmd with
                                    // index 1 removes the second.
                                    if (targetRaffle.getCommands().size() > 0) {
                                        for (String raffleCommand : targetRaffle.getCommands()) {
                                            player.sendMessage(plugin.MSG_PREFIX + ChatColor.AQUA + " " + index + " - " + raffleCommand);
                                            index++;
                                        }
                                    } else {
                                        player.sendMessage(plugin.MSG_PREFIX + ChatColor.RED + "No commands associated to this raffle");
                                        player.playSound(player.getLocation(), plugin.SOUND_CONFIRMATION, 1.0f, 0.0f);
                                    }

                                }
                            }

                        }
                    } else if (args.length == 3 && !args[0].equalsIgnoreCase("addcmd")) {
                        // These three share the name lookup below; any other three-word subcommand
                        // falls through to return false, while addcmd with three words was routed
                        // to the final else by the condition above.
                        if (args[0].equalsIgnoreCase("extend") || args[0].equalsIgnoreCase("shorten") || args[0].equalsIgnoreCase("remcmd")) {
                            String raffleName = args[1];
                            Raffle targetRaffle = null;
                            // targetRaffle stays null when no name matches; extend and shorten
                            // test for null, remcmd tests list membership.
                            for (Raffle raffle : plugin.raffleList) {
                                if (raffle.getName().equalsIgnoreCase(raffleName)) {
                                    targetRaffle = raffle;
                                }
                            }
                            if (args[0].equalsIgnoreCase("extend")) {
                                if (player.hasPermission("rafflebox.extend")) {
                                    if (targetRaffle == null) {
                                        player.sendMessage(plugin.MSG_PREFIX + "That raffle does not exist, please try again");
                                        player.playSound(player.getLocation(), plugin.SOUND_ERROR, 1.0f, 0.0f);
                                        return false;
                                    }
                                    try {
                                        // parseInt throws NumberFormatException for non-numeric
                                        // text or values outside the int range, handled by the
                                        // catch below; zero and negatives are refused by the test
                                        // that follows.
                                        int modifyValue = Integer.parseInt(args[2]);
                                        if (modifyValue > 0) {
                                            Calendar newDateFinish = targetRaffle.getDateFinish();
                                            // Calendar.add carries across hours and days, so a
                                            // finish at 23:50 extended by 20 minutes becomes 00:10
                                            // on the next day.
                                            newDateFinish.add(Calendar.MINUTE, modifyValue);
                                            targetRaffle.setDateFinish(newDateFinish);
                                            player.playSound(player.getLocation(), plugin.SOUND_CONFIRMATION, 1.0f, 0.0f);
                                            player.sendMessage(plugin.MSG_PREFIX + ChatColor.GREEN + "Successfully extended raffle until " + formatter.format(newDateFinish.getTime()));
                                            // Only the successful change is saved; the error paths
                                            // in this branch write nothing.
                                            plugin.raffleData.save();
                                            return false;
                                        } else {
                                            player.sendMessage(plugin.MSG_PREFIX + ChatColor.RED + "Could not extend raffle, please make sure the format is correct and try again");
                                            player.playSound(player.getLocation(), plugin.SOUND_ERROR, 1.0f, 0.0f);
                                            return false;
                                        }
                                    } catch (NumberFormatException nfe) {
                                        player.sendMessage(plugin.MSG_PREFIX + ChatColor.RED + "Could not extend raffle, please make sure the format is correct and try again");
                                        player.playSound(player.getLocation(), plugin.SOUND_ERROR, 1.0f, 0.0f);
                                        return false;
                                    }
                                } else {
                                    player.sendMessage(plugin.MSG_PREFIX + plugin.MSG_NO_PERMS);
                                    player.playSound(player.getLocation(), plugin.SOUND_ERROR, 1.0f, 0.0f);
                                }
                            } else if (args[0].equalsIgnoreCase("shorten")) {
                                if (player.hasPermission("rafflebox.shorten")) {
                                    if (targetRaffle == null) {
                                        player.sendMessage(plugin.MSG_PREFIX + "That raffle does not exist, please try again");
                                        player.playSound(player.getLocation(), plugin.SOUND_ERROR, 1.0f, 0.0f);
                                        return false;
                                    }
                                    try {
                                        assert targetRaffle != null;
                                        // Non-numeric text jumps to the catch with the same error
                                        // message as a refused value.
                                        int modifyValue = Integer.parseInt(args[2]);
                                        // Only a positive minute count is accepted, and shortening
                                        // is refused once the current time is past the finish. A
                                        // raffle ending exactly now can still be shortened.
                                        if (modifyValue > 0 && !calendar.after(targetRaffle.getDateFinish())) {
                                            Calendar newDateFinish = targetRaffle.getDateFinish();
                                            // The minutes are subtracted first and the result is
                                            // checked afterwards: with start 12:00 and finish
                                            // 13:00, shortening by 45 gives 12:15 and is accepted,
                                            // while shortening by 60 gives 12:00 and is refused.
                                            newDateFinish.add(Calendar.MINUTE, -modifyValue);
                                            targetRaffle.setDateFinish(newDateFinish);
                                            // The new finish must be strictly after the start; a
                                            // finish equal to the start counts as invalid.
                                            if (targetRaffle.getDateStart().before(newDateFinish)) {
                                                player.playSound(player.getLocation(), plugin.SOUND_CONFIRMATION, 1.0f, 0.0f);
                                                player.sendMessage(plugin.MSG_PREFIX + ChatColor.GREEN + "Successfully shortened raffle to " + formatter.format(newDateFinish.getTime()));
                                                plugin.raffleData.save();
                                                return false;
                                            } else {
                                                // undo the change, the raffle would end before it starts
                                                newDateFinish.add(Calendar.MINUTE, modifyValue);
                                                player.sendMessage(plugin.MSG_PREFIX + "Could not shorten raffle, please make sure the format is correct and try again");
                                                player.playSound(player.getLocation(), plugin.SOUND_ERROR, 1.0f, 0.0f);
                                                return false;
                                            }
                                        } else {
                                            player.sendMessage(plugin.MSG_PREFIX + "Could not shorten raffle, please make sure the format is correct and try again");
                                            player.playSound(player.getLocation(), plugin.SOUND_ERROR, 1.0f, 0.0f);
                                            return false;
                                        }
                                    } catch (NumberFormatException nfe) {
                                        player.sendMessage(plugin.MSG_PREFIX + "Could not shorten raffle, please make sure the format is correct and try again");
                                        player.playSound(player.getLocation(), plugin.SOUND_ERROR, 1.0f, 0.0f);
                                        return false;
                                    }
                                } else {
                                    player.sendMessage(plugin.MSG_PREFIX + plugin.MSG_NO_PERMS);
                                    player.playSound(player.getLocation(), plugin.SOUND_ERROR, 1.0f, 0.0f);
                                }
                            } else if (args[0].equalsIgnoreCase("remcmd")) {
                                if (player.hasPermission("rafflebox.remcmd")) {

                                    // With an unmatched name targetRaffle is null, so this is a
                                    // test for a null element in the list.
                                    if (!plugin.raffleList.contains(targetRaffle)) {
                                        player.sendMessage(plugin.MSG_PREFIX + "That raffle does not exist, please try again");
                                        player.playSound(player.getLocation(), plugin.SOUND_ERROR, 1.0f, 0.0f);
                                        return false;
                                    }
                                    // A second existence check through plugin.raffle; if it
                                    // reports false the branch ends with no message.
                                    if (plugin.raffle.containsRaffle(raffleName)) {
                                        try {
                                            assert targetRaffle != null;
                                            // Non-numeric or out-of-range text goes to the catch
                                            // below with its own invalid-number message.
                                            int commandIndex = Integer.parseInt(args[2]);

                                            // if commands exists
                                            if (targetRaffle.getCommands().size() > 0) {

                                                // check if commands lies within range
                                                if (commandIndex >= 0 && commandIndex < targetRaffle.getCommands().size()) {
                                                    // remove(int) is chosen because commandIndex is an
                                                    // int, so this removes by position; later commands
                                                    // shift down, e.g. with commands 0, 1 and 2,
                                                    // removing 0 makes the old 1 the new 0.
                                                    targetRaffle.getCommands().remove(commandIndex);
                                                    plugin.raffleData.save();
                                                    player.sendMessage(plugin.MSG_PREFIX + ChatColor.GREEN + "Successfully removed command to raffle");
                                                    player.playSound(player.getLocation(), plugin.SOUND_CONFIRMATION, 1.0f, 0.0f);
                                                    return false;
                                                } else {
                                                    player.sendMessage(plugin.MSG_PREFIX + "Could not remove command, invalid command index");
                                                    player.playSound(player.getLocation(), plugin.SOUND_ERROR, 1.0f, 0.0f);
                                                    return false;
                                                }
                                            }
                                        } catch (NumberFormatException nfe) {
                                            player.sendMessage(plugin.MSG_PREFIX + "Could not remove command, invalid number");
                                            player.playSound(player.getLocation(), plugin.SOUND_ERROR, 1.0f, 0.0f);
                                            return false;
                                        }
                                    }
                                }
                            }
                        }
                    } else if (args.length == 4 && !args[0].equalsIgnoreCase("addcmd")) {
                        if (args[0].equalsIgnoreCase("create")) {
                            if (player.hasPermission("rafflebox.create")) {
                                try {
                                    String raffleName = args[1];
                                    // Duplicate names are refused before the numbers are parsed,
                                    // so a taken name is reported even when the minute values are
                                    // invalid.
                                    if (plugin.raffle.containsRaffle(raffleName)) {
                                        player.sendMessage(plugin.MSG_PREFIX + ChatColor.RED + "An existing raffle already exist, please try again");
                                        player.playSound(player.getLocation(), plugin.SOUND_ERROR, 1.0f, 0.0f);
                                        return false;
                                    }
                                    // Both values are minutes counted from now: create Weekly 5 65
                                    // starts in five minutes and runs for one hour; create Weekly
                                    // 0 0 fails the check below because end is not after start.
                                    int start = Integer.parseInt(args[2]);
                                    int end = Integer.parseInt(args[3]);

                                    // start must not be negative and end must be after start
                                    if (start < 0 || end <= start) {
                                        player.sendMessage(plugin.MSG_PREFIX + "Could not create raffle, please make sure the format is correct and try again");
                                        player.playSound(player.getLocation(), plugin.SOUND_ERROR, 1.0f, 0.0f);
                                        return false;
                                    } else {
                                        // Start and finish come from two separate getInstance
                                        // calls, each offset from its own current time.
                                        Calendar dateStart = Calendar.getInstance();
                                        dateStart.add(Calendar.MINUTE, start);
                                        Calendar dateFinish = Calendar.getInstance();
                                        dateFinish.add(Calendar.MINUTE, end);
                                        Raffle raffle = new Raffle(raffleName, dateStart, dateFinish, new ArrayList<>(), new ArrayList<>(), null);
                                        // The raffle enters the shared list at once; the GUI
                                        // branch and the name scans in the other branches read
                                        // this same list.
                                        plugin.raffleList.add(raffle);
                                        player.playSound(player.getLocation(), plugin.SOUND_CONFIRMATION, 1.0f, 0.0f);
                                        player.sendMessage(plugin.MSG_PREFIX + ChatColor.GREEN + "Successfully created " + raffleName + " raffle that starts @ " + formatter.format(dateStart.getTime()) + " and ends @ " + formatter.format(dateFinish.getTime()));
                                        plugin.raffleData.save();
                                        // This is the one path in the method that returns true;
                                        // every other outcome, including the successful extend,
                                        // shorten, delete, remcmd and addcmd, returns false.
                                        return true;
                                    }
                                } catch (NumberFormatException nfe) {
                                    player.sendMessage(plugin.MSG_PREFIX + "Could not create raffle, please make sure the format is correct and try again");
                                    player.playSound(player.getLocation(), plugin.SOUND_ERROR, 1.0f, 0.0f);
                                    return false;
                                }
                            } else {
                                player.sendMessage(plugin.MSG_PREFIX + plugin.MSG_NO_PERMS);
                                player.playSound(player.getLocation(), plugin.SOUND_ERROR, 1.0f, 0.0f);
                            }
                        }
                    } else {
                        // This branch is reached with addcmd and three or more arguments, or with
                        // five or more, so the command text after the name has at least one word.
                        if (args[0].equalsIgnoreCase("addcmd")) {
                            if (player.hasPermission("rafflebox.addcmd")) {
                                // Case-insensitive scan that keeps the last match, as in the other
                                // branches.
                                String raffleName = args[1];
                                Raffle targetRaffle = null;
                                for (Raffle raffle : plugin.raffleList) {
                                    if (raffle.getName().equalsIgnoreCase(raffleName)) {
                                        targetRaffle = raffle;
                                    }
                                }

                                // An unmatched name leaves targetRaffle null, so this tests the
                                // list for a null element.
                                if (!plugin.raffleList.contains(targetRaffle)) {
                                    player.sendMessage(plugin.MSG_PREFIX + "That raffle does not exist, please try again");
                                    player.playSound(player.getLocation(), plugin.SOUND_ERROR, 1.0f, 0.0f);
                                    return false;
                                }
                                StringBuilder stringBuilder = new StringBuilder();
                                // Every word after the name is joined with a trailing space, so
                                // addcmd Weekly give Steve diamond 1 stores the text give Steve
                                // diamond 1 followed by a space.
                                for (int i = 2; i < args.length; i++) {
                                    stringBuilder.append(args[i] + " ");
                                }
                                // The command is stored only if containsRaffle also agrees;
                                // otherwise nothing is added, saved or sent.
                                if (plugin.raffle.containsRaffle(raffleName)) {
                                    targetRaffle.getCommands().add(stringBuilder.toString());
                                    plugin.raffleData.save();
                                    player.sendMessage(plugin.MSG_PREFIX + ChatColor.GREEN + "Successfully added command to raffle");
                                    player.playSound(player.getLocation(), plugin.SOUND_CONFIRMATION, 1.0f, 0.0f);
                                }
                            }
                        }
                    }
                }

            }
        }
        // Reached by non-players, by missing base permissions, by unrecognised words and by
        // branches that end without their own return; under Bukkit a false result makes the server
        // show the command's usage text.
        return false;
    }
}
