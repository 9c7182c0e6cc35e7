// Stand-in for the Bukkit server API, not the real server: just what RaffleBox calls.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.InventoryView;

/**
 * Starts the server in the working folder with the plugin jars in plugins/, then reads lines:
 * "NAME /command args" is a player's command, "NAME click SLOT" a click in NAME's open inventory,
 * "op NAME" makes NAME an op, "stop" or the end of input stops, and any other line is a console
 * command. Input and 20 ticks a second are handled on this one thread.
 */
public final class Console {

    private Console() {
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."));
        File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            server.getPluginManager().loadPlugin(new URLClassLoader(new URL[] {jar.toURI().toURL()}, Console.class.getClassLoader()));
        }
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    lines.add(line.trim());
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        long nextTick = System.currentTimeMillis() + 50;
        for (String line = ""; !line.equals("stop"); ) {
            line = lines.poll(Math.max(0, nextTick - System.currentTimeMillis()), TimeUnit.MILLISECONDS);
            try {
                if (line == null) {
                    line = "";
                    server.getScheduler().tick();
                    nextTick += 50;
                } else if (!line.isEmpty() && !line.equals("stop")) {
                    handle(server, line);
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        server.getPluginManager().disablePlugins();
    }

    private static void handle(Server server, String line) throws ReflectiveOperationException {
        String[] words = line.split(" +", 3);
        if (words.length == 2 && words[0].equals("op")) {
            server.getPlayer(words[1]).setOp(true);
        } else if (words.length > 1 && words[1].startsWith("/")) {
            server.dispatchCommand(server.getPlayer(words[0]), line.substring(line.indexOf('/') + 1));
        } else if (words.length == 3 && words[1].equals("click")) {
            Player player = server.getPlayer(words[0]);
            InventoryView view = player.getOpenInventory();
            if (view == null) {
                System.out.println(player.getName() + " has no inventory open");
            } else {
                int slot = Integer.parseInt(words[2]);
                server.getPluginManager().callEvent(new InventoryClickEvent(view, player, view.getTopInventory().getItem(slot)));
            }
        } else {
            server.dispatchCommand(server.getConsoleSender(), line);
        }
    }
}
