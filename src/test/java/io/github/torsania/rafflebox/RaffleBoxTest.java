/*
 * Exercises the RaffleBox plugin end to end on the stub server: start() builds a server in a fresh
 * temporary folder, loads the plugin and names two players. Tests then dispatch commands, fire
 * inventory clicks or tick the scheduler, and read back the players' messages, the plugin's
 * raffleList and raffleData.yml. Seed data must be written before start(), because the plugin
 * reads the file while it is enabled. A restart is done with disablePlugins followed by start(),
 * and the disable is what writes the file.
 */
package io.github.torsania.rafflebox;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.torsania.rafflebox.Models.Raffle;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each job of the plugin, driven as players do on the stand-in server that loads it.
 */
class RaffleBoxTest {

    /**
     * A new folder for each test, so every test begins with no config.yml or raffleData.yml.
     */
    @TempDir
    File folder;
    /**
     * Captured once, so at() gives the same text for the same offset in seeded entries and in
     * later assertions.
     */
    private final long now = System.currentTimeMillis();
    private Server server;
    private RaffleBox plugin;
    private Player admin;
    private Player steve;

    /**
     * Starts a server in the folder and loads the plugin from the class path, as it loads a jar.
     */
    private void start() throws Exception {
        // Building a Server also makes it the one Bukkit hands out, and its players are new. After
        // a restart, messages from before are gone.
        server = new Server(folder);
        plugin = (RaffleBox) server.getPluginManager().loadPlugin(getClass().getClassLoader());
        // An op passes every permission check, so Admin can run the admin subcommands that Steve
        // is refused.
        admin = server.getPlayer("Admin");
        admin.setOp(true);
        steve = server.getPlayer("Steve");
    }

    /**
     * Uses the date pattern the data file uses, with seconds. The long constant keeps the
     * multiplication out of int range, so at(-10) is exactly 600000 ms before now.
     */
    private String at(int minutes) {
        return new SimpleDateFormat("MM-dd-yyyy HH:mm:ss").format(now + minutes * 60000L);
    }

    /**
     * A raffleData.yml entry, its start and finish in minutes from now.
     */
    private String raffle(String name, int start, int finish, String participants, String commands, String winner) {
        // Gives, for example, "Party:\n  start: …\n  finish: …\n  participants: []\n  commands:
        // []\n". The participant and command lists are pasted in as YAML flow lists. A null winner
        // leaves out the winner line, so the raffle loads as not yet drawn.
        return name + ":\n  start: " + at(start) + "\n  finish: " + at(finish) + "\n  participants: " + participants
                + "\n  commands: " + commands + "\n" + (winner == null ? "" : "  winner: " + winner + "\n");
    }

    private File dataFile() {
        return new File(folder, "plugins/RaffleBox/raffleData.yml");
    }

    /**
     * Replaces the whole file with the joined entries. The parent folders are made because before
     * the first start the plugin folder does not exist.
     */
    private void write(String... raffles) throws Exception {
        dataFile().getParentFile().mkdirs();
        Files.writeString(dataFile().toPath(), String.join("", raffles));
    }

    private String data() throws Exception {
        return Files.readString(dataFile().toPath());
    }

    private Raffle find(String name) {
        // Matches the name exactly and gives null when the raffle is absent; the delete test uses
        // that with assertNull.
        return plugin.raffleList.stream().filter(raffle -> raffle.getName().equals(name)).findFirst().orElse(null);
    }

    /**
     * What the player is told after typing the command.
     */
    private String run(Player player, String commandLine) {
        // Cleared first, so the joined result holds only replies to this command line.
        player.messages.clear();
        server.dispatchCommand(player, commandLine);
        return String.join("\n", player.messages);
    }

    /**
     * Steve opens /rafflebox and clicks the slot; what he is told.
     */
    private String click(int slot) throws Exception {
        // Opens the raffle inventory through the command, then clears the messages so only the
        // click's reply is returned. An empty slot passes a null item.
        run(steve, "rafflebox");
        steve.messages.clear();
        server.getPluginManager().callEvent(new InventoryClickEvent(steve.getOpenInventory(), steve,
                steve.getOpenInventory().getTopInventory().getItem(slot)));
        return String.join("\n", steve.messages);
    }

    private List<String> lore(ItemStack item) {
        // Colour codes are stripped, so lore can be compared as plain text.
        return item.getItemMeta().getLore().stream().map(ChatColor::stripColor).toList();
    }

    @Test
    void enablingLoadsTheRafflesThatDisablingSaved() throws Exception {
        start();
        assertTrue(new File(folder, "plugins/RaffleBox/config.yml").exists());
        assertTrue(dataFile().exists());
        run(admin, "rafflebox create Party 0 5");
        Raffle party = find("Party");
        // Changed only through the returned lists and the setter, with no command; the disable
        // below must still save them.
        party.getParticipants().add("Steve");
        party.getCommands().add("say %player% won");
        party.setWinner("Steve");
        // Disabling saves the list, and the second start() reloads it from the file.
        server.getPluginManager().disablePlugins();

        start();
        Raffle loaded = find("Party");
        // Compared in whole seconds, because the saved date pattern keeps no milliseconds.
        assertEquals(party.getDateStart().getTimeInMillis() / 1000, loaded.getDateStart().getTimeInMillis() / 1000);
        assertEquals(party.getDateFinish().getTimeInMillis() / 1000, loaded.getDateFinish().getTimeInMillis() / 1000);
        assertEquals(List.of("Steve"), loaded.getParticipants());
        assertEquals(List.of("say %player% won"), loaded.getCommands());
        assertEquals("Steve", loaded.getWinner());
    }

    @Test
    void helpListsTheCommands() throws Exception {
        start();
        String help = run(steve, "rafflebox help");
        assertTrue(help.contains("RaffleBox Info Page"));
        assertTrue(help.contains("/rafflebox remcmd <name> <index>"));
    }

    @Test
    void inventoryHasAnItemPerRaffleInRowsOfNine() throws Exception {
        start();
        // With no raffles, Steve is told so and no inventory opens.
        assertTrue(run(steve, "rafflebox").contains(plugin.MSG_NO_AVAILABLE_RAFFLES));
        assertNull(steve.getOpenInventory());
        // Disabling saves the empty list before write() replaces the file. In the other order, the
        // save would overwrite the seeded data.
        server.getPluginManager().disablePlugins();

        // Ten raffles, nine open and one closed, need two rows of nine, so the inventory size is
        // 18. The closed one lands at slot 9, and slot 10 stays empty.
        StringBuilder raffles = new StringBuilder(raffle("Joined", -1, 10, "[Steve, Alex]", "[]", null));
        for (int i = 1; i < 9; i++) {
            raffles.append(raffle("Open" + i, -1, 10, "[Alex]", "[]", null));
        }
        write(raffles.toString(), raffle("Done", -20, -10, "[Steve]", "[]", "Steve"));
        start();
        run(steve, "rafflebox");
        Inventory inventory = steve.getOpenInventory().getTopInventory();
        assertEquals("OPEN RAFFLES", steve.getOpenInventory().getTitle());
        assertEquals(18, inventory.getSize());
        assertEquals(Material.LIME_STAINED_GLASS, inventory.getItem(0).getType());
        assertEquals("Joined", ChatColor.stripColor(inventory.getItem(0).getItemMeta().getDisplayName()));
        // With two participants, Steve's chance is 1 in 2, which shows as 50%. The last line
        // offers leaving because Steve is already in the raffle.
        assertEquals(List.of("Status: (OPEN)", "Start: " + at(-1), "Finish: " + at(10), "Participants: 2", "Chance: 50%",
                "Click to leave raffle"), lore(inventory.getItem(0)));
        // For Open1, which Steve has not joined, index 4 is already the join line, so a
        // non-participant's lore has no Chance line.
        assertEquals("Click to join raffle", lore(inventory.getItem(1)).get(4));
        assertEquals(Material.RED_STAINED_GLASS, inventory.getItem(9).getType());
        // A closed raffle shows its winner in place of a chance and a click hint.
        assertEquals(List.of("Status: (CLOSED)", "Start: " + at(-20), "Finish: " + at(-10), "Participants: 1",
                "WINNER: Steve"), lore(inventory.getItem(9)));
        assertNull(inventory.getItem(10));
    }

    @Test
    void clickingJoinsAndLeavesAnOpenRaffleOnly() throws Exception {
        // Later starts in 5 minutes, so it is not open yet, and clicking it is refused and changes
        // nothing.
        write(raffle("Party", -1, 10, "[]", "[]", null), raffle("Later", 5, 10, "[]", "[]", null));
        start();
        assertTrue(click(0).contains(plugin.MSG_RAFFLE_JOIN));
        assertEquals(List.of("Steve"), find("Party").getParticipants());
        // Each join or leave is saved to the file at once, not only on disable.
        assertTrue(data().contains("- Steve"));
        assertTrue(click(0).contains(plugin.MSG_RAFFLE_LEAVE));
        assertEquals(List.of(), find("Party").getParticipants());
        assertFalse(data().contains("Steve"));
        assertTrue(click(1).contains(plugin.MSG_CANNOT_INTERACT));
        assertEquals(List.of(), find("Later").getParticipants());
    }

    @Test
    void createMakesAndSavesARaffle() throws Exception {
        start();
        assertTrue(run(admin, "rafflebox create Party 5 60").contains("Successfully created Party raffle"));
        Raffle party = find("Party");
        // Both numbers are minutes from now, so a start of 5 and a finish of 60 give 55 minutes
        // between start and finish.
        assertEquals(55, (party.getDateFinish().getTimeInMillis() - party.getDateStart().getTimeInMillis()) / 60000);
        assertTrue(data().contains("Party:"));
        // The duplicate check ignores case. A non-numeric offset and a finish equal to the start
        // are both refused, and the final size of 1 shows none of the three was added.
        assertTrue(run(admin, "rafflebox create PARTY 0 5").contains("An existing raffle already exist"));
        assertTrue(run(admin, "rafflebox create Other x 5").contains("Could not create raffle"));
        assertTrue(run(admin, "rafflebox create Other 0 0").contains("Could not create raffle"));
        assertEquals(1, plugin.raffleList.size());
    }

    @Test
    void deleteRemovesARaffleFromTheListAndTheFile() throws Exception {
        write(raffle("Party", -1, 10, "[]", "[]", null), raffle("Other", -1, 10, "[]", "[]", null));
        start();
        // Lower-case "party" still removes "Party", and "Other" stays in the file.
        assertTrue(run(admin, "rafflebox delete party").contains("Successfully removed raffle"));
        assertNull(find("Party"));
        assertFalse(data().contains("Party"));
        assertTrue(data().contains("Other"));
        assertTrue(run(admin, "rafflebox delete Party").contains("No such raffle exists"));
    }

    @Test
    void commandsListsTheRewardCommandsWithTheirIndexes() throws Exception {
        write(raffle("Party", -1, 10, "[]", "['give %player% diamond 1', 'say %player% won']", null),
                raffle("Empty", -1, 10, "[]", "[]", null));
        start();
        String list = run(admin, "rafflebox commands Party");
        // Commands are listed from index 0, each line beginning with a space.
        assertTrue(list.contains(" 0 - give %player% diamond 1"));
        assertTrue(list.contains(" 1 - say %player% won"));
        assertTrue(run(admin, "rafflebox commands Empty").contains("No commands associated to this raffle"));
    }

    @Test
    void extendMovesTheFinishLater() throws Exception {
        write(raffle("Party", -1, 10, "[]", "[]", null));
        start();
        long finish = find("Party").getDateFinish().getTimeInMillis();
        assertTrue(run(admin, "rafflebox extend Party 5").contains("Successfully extended raffle"));
        // Extending by 5 adds exactly 300000 ms. Extending by 0 is refused and leaves the finish
        // as it was.
        assertEquals(finish + 5 * 60000, find("Party").getDateFinish().getTimeInMillis());
        assertTrue(run(admin, "rafflebox extend Party 0").contains("Could not extend raffle"));
        assertEquals(finish + 5 * 60000, find("Party").getDateFinish().getTimeInMillis());
    }

    @Test
    void shortenMovesTheFinishEarlierButNotToTheStart() throws Exception {
        write(raffle("Party", -10, 10, "[]", "[]", null));
        start();
        long finish = find("Party").getDateFinish().getTimeInMillis();
        assertTrue(run(admin, "rafflebox shorten Party 5").contains("Successfully shortened raffle"));
        assertEquals(finish - 5 * 60000, find("Party").getDateFinish().getTimeInMillis());
        // The raffle spans -10 to +10 minutes. Shortening by 5 moves the finish to +5, and a
        // further 15 would put it at -10, the start itself, so it is refused.
        assertTrue(run(admin, "rafflebox shorten Party 15").contains("Could not shorten raffle"));
        assertEquals(finish - 5 * 60000, find("Party").getDateFinish().getTimeInMillis());
    }

    @Test
    void addcmdStoresTheCommandWords() throws Exception {
        write(raffle("Party", -1, 10, "[]", "[]", null));
        start();
        assertTrue(run(admin, "rafflebox addcmd party give %player% diamond 1").contains("Successfully added command"));
        // Each word after the raffle name is stored followed by a space, giving a trailing space,
        // so a lone "say" becomes "say ". The raffle name matches ignoring case.
        assertEquals(List.of("give %player% diamond 1 "), find("Party").getCommands());
        assertTrue(data().contains("give %player% diamond 1"));
        assertTrue(run(admin, "rafflebox addcmd Party say").contains("Successfully added command"));
        assertEquals(List.of("give %player% diamond 1 ", "say "), find("Party").getCommands());
        assertTrue(run(admin, "rafflebox addcmd Nope say a b").contains("That raffle does not exist"));
    }

    @Test
    void remcmdRemovesACommandByIndex() throws Exception {
        // The flow list parses into two strings, "a b c" and "d e f".
        write(raffle("Party", -1, 10, "[]", "[a b c, d e f]", null));
        start();
        // Index 2 is past the end of a two-command list; "x" is not a number.
        assertTrue(run(admin, "rafflebox remcmd Party 2").contains("invalid command index"));
        assertTrue(run(admin, "rafflebox remcmd Party x").contains("invalid number"));
        assertTrue(run(admin, "rafflebox remcmd Party 0").contains("Successfully removed command"));
        assertEquals(List.of("d e f"), find("Party").getCommands());
        assertFalse(data().contains("a b c"));
    }

    @Test
    void anEndedRaffleIsDrawnOnce() throws Exception {
        // Party has ended with two participants, Empty has ended with none, and Open still has 10
        // minutes to run.
        write(raffle("Party", -10, -1, "[Steve, Alex]", "['give %player% diamond 1 ']", null),
                raffle("Empty", -10, -1, "[]", "[]", null), raffle("Open", -10, 10, "[Steve]", "[]", null));
        start();
        // Twenty ticks are enough for the draw, as the assertions below show.
        for (int tick = 0; tick < 20; tick++) {
            server.getScheduler().tick();
        }
        String winner = find("Party").getWinner();
        assertTrue(List.of("Steve", "Alex").contains(winner));
        // The reward command runs first with %player% replaced by the winner; the stub server
        // answers commands it does not know with "Ran:". The winner broadcasts for Party and then
        // Empty follow, in list order.
        assertEquals(List.of("Ran: give " + winner + " diamond 1 ", plugin.MSG_PREFIX + plugin.MSG_BROADCAST_WINNER.replace("%raffle%", "Party"),
                plugin.MSG_PREFIX + plugin.MSG_BROADCAST_WINNER.replace("%raffle%", "Empty")), server.getConsoleSender().messages);
        // Broadcasts also reach every player, so Steve receives both winner messages.
        assertEquals(2, steve.messages.size());
        assertEquals("NO WINNER", find("Empty").getWinner());
        assertNull(find("Open").getWinner());
        assertTrue(data().contains("winner: " + winner));
        for (int tick = 0; tick < 40; tick++) {
            server.getScheduler().tick();
        }
        // Forty more ticks add no console message, so a raffle that already has a winner is not
        // drawn again.
        assertEquals(3, server.getConsoleSender().messages.size());
    }

    @Test
    void aPlayerWhoIsNotAnOpIsRefusedAnOpCommand() throws Exception {
        start();
        // Steve is not an op, so create is refused and no raffle is made.
        assertTrue(run(steve, "rafflebox create Party 0 5").contains(plugin.MSG_NO_PERMS));
        assertTrue(plugin.raffleList.isEmpty());
    }
}
