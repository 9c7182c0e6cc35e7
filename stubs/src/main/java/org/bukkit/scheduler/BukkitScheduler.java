// Stand-in for the Bukkit server API, not the real server: just what RaffleBox calls.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Counts ticks and runs each repeating task when its delay, then each period, has passed.
 */
public class BukkitScheduler {

    private record Task(Runnable task, long delay, long period) {
    }

    private final List<Task> tasks = new ArrayList<>();
    private long ticks;

    public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
        tasks.add(new Task(task, delay, period));
        return tasks.size();
    }

    public void tick() {
        ticks++;
        for (Task task : List.copyOf(tasks)) {
            if (ticks >= task.delay() && (ticks - task.delay()) % task.period() == 0) {
                task.task().run();
            }
        }
    }
}
