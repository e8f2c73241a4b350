// Stand-in for CraftBukkit's org.bukkit.craftbukkit.v1_19_R2.scheduler.CraftScheduler (Spigot 1.19.3): sync tasks run on ticks.
package org.bukkit.craftbukkit.v1_19_R2.scheduler;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import org.bukkit.plugin.IllegalPluginAccessException;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class CraftScheduler implements BukkitScheduler {

    static final long NO_REPEATING = -1, CANCEL = -2;

    private final Map<Integer, CraftTask> tasks = new LinkedHashMap<>();
    private int ids = 1;
    private int currentTick;

    private CraftTask handle(Plugin plugin, Runnable runnable, long delay, long period) {
        if (plugin == null) {
            throw new IllegalArgumentException("Plugin cannot be null");
        }
        if (runnable == null) {
            throw new IllegalArgumentException("Task cannot be null");
        }
        if (!plugin.isEnabled()) {
            throw new IllegalPluginAccessException("Plugin attempted to register task while disabled");
        }
        if (period == 0) {
            period = 1;
        } else if (period < NO_REPEATING) {
            period = NO_REPEATING;
        }
        CraftTask task = new CraftTask(plugin, runnable, ids++, period);
        task.setNextRun(currentTick + Math.max(delay, 0));
        tasks.put(task.getTaskId(), task);
        return task;
    }

    @Override
    public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
        return handle(plugin, task, delay, NO_REPEATING).getTaskId();
    }

    @Override
    public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
        return handle(plugin, task, delay, period).getTaskId();
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return handle(plugin, task, 0, NO_REPEATING);
    }

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return handle(plugin, task, delay, NO_REPEATING);
    }

    @Override
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        return handle(plugin, task, delay, period);
    }

    @Override
    public void cancelTask(int taskId) {
        CraftTask task = tasks.remove(taskId);
        if (task != null) {
            task.setPeriod(CANCEL);
        }
    }

    @Override
    public void cancelTasks(Plugin plugin) {
        for (CraftTask task : new ArrayList<>(tasks.values())) {
            if (task.getOwner().equals(plugin)) {
                cancelTask(task.getTaskId());
            }
        }
    }

    @Override
    public boolean isQueued(int taskId) {
        return tasks.containsKey(taskId);
    }

    // runs the tasks due by this tick in order; tasks scheduled while it runs wait for a later tick
    public void mainThreadHeartbeat(int currentTick) {
        this.currentTick = currentTick;
        List<CraftTask> due = new ArrayList<>();
        for (CraftTask task : tasks.values()) {
            if (task.getNextRun() <= currentTick) {
                due.add(task);
            }
        }
        due.sort(Comparator.comparingLong(CraftTask::getNextRun).thenComparingInt(CraftTask::getTaskId));
        for (CraftTask task : due) {
            if (task.isCancelled() || !tasks.containsKey(task.getTaskId())) {
                continue;
            }
            try {
                task.run();
            } catch (Throwable t) {
                task.getOwner().getLogger().log(Level.WARNING, String.format("Task #%s for %s generated an exception",
                        task.getTaskId(), task.getOwner().getDescription().getFullName()), t);
            }
            if (task.getPeriod() > 0) {
                task.setNextRun(currentTick + task.getPeriod());
            } else if (!task.isCancelled()) {
                tasks.remove(task.getTaskId());
                task.setPeriod(CANCEL);
            }
        }
    }
}
