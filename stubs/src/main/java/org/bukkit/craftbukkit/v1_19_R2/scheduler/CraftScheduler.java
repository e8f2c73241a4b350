// Stand-in for CraftBukkit's org.bukkit.craftbukkit.v1_19_R2.scheduler.CraftScheduler (Spigot 1.19.3): sync tasks run on ticks.
package org.bukkit.craftbukkit.v1_19_R2.scheduler;

import java.util.*;
import java.util.logging.Level;
import org.bukkit.plugin.*;
import org.bukkit.scheduler.*;

public class CraftScheduler implements BukkitScheduler {

    private final Map<Integer, CraftTask> tasks = new LinkedHashMap<>();
    private int ids = 1, currentTick;

    // a period of 0 means every tick; negative means once
    private CraftTask handle(Plugin plugin, Runnable runnable, long delay, long period) {
        if (!plugin.isEnabled()) {
            throw new IllegalPluginAccessException("Plugin attempted to register task while disabled");
        }
        CraftTask task = new CraftTask(plugin, runnable, ids++, period == 0 ? 1 : Math.max(period, -1));
        task.nextRun = currentTick + Math.max(delay, 0);
        tasks.put(task.getTaskId(), task);
        return task;
    }

    @Override public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) { return handle(plugin, task, delay, -1).getTaskId(); }
    @Override public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) { return handle(plugin, task, delay, period); }

    @Override
    public void cancelTask(int taskId) {
        CraftTask task = tasks.remove(taskId);
        if (task != null) task.period = -2;
    }

    @Override
    public void cancelTasks(Plugin plugin) {
        for (CraftTask task : new ArrayList<>(tasks.values())) {
            if (task.getOwner() == plugin) cancelTask(task.getTaskId());
        }
    }

    // runs the tasks due by this tick, earliest first; tasks scheduled meanwhile wait for a later tick
    public void mainThreadHeartbeat(int currentTick) {
        this.currentTick = currentTick;
        List<CraftTask> due = new ArrayList<>();
        for (CraftTask task : tasks.values()) {
            if (task.nextRun <= currentTick) due.add(task);
        }
        due.sort((a, b) -> a.nextRun != b.nextRun ? Long.compare(a.nextRun, b.nextRun) : a.getTaskId() - b.getTaskId());
        for (CraftTask task : due) {
            if (task.isCancelled()) {
                continue;
            }
            try {
                task.run();
            } catch (Throwable t) {
                task.getOwner().getLogger().log(Level.WARNING, "Task #" + task.getTaskId() + " for " + task.getOwner().getDescription().getFullName() + " generated an exception", t);
            }
            if (task.period > 0) {
                task.nextRun = currentTick + task.period;
            } else {
                cancelTask(task.getTaskId());
            }
        }
    }
}
