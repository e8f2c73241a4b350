// Stand-in for CraftBukkit's org.bukkit.craftbukkit.v1_19_R2.scheduler.CraftTask (Spigot 1.19.3): a scheduled sync task.
package org.bukkit.craftbukkit.v1_19_R2.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitTask;

public class CraftTask implements BukkitTask, Runnable {

    private final Plugin plugin;
    private final Runnable task;
    private final int id;
    // period: ticks between runs, -1 for once, -2 when cancelled or done
    long period, nextRun;

    CraftTask(Plugin plugin, Runnable task, int id, long period) {
        this.plugin = plugin;
        this.task = task;
        this.id = id;
        this.period = period;
    }

    @Override public void run() { task.run(); }
    @Override public int getTaskId() { return id; }
    @Override public Plugin getOwner() { return plugin; }
    @Override public boolean isCancelled() { return period == -2; }
    @Override public void cancel() { Bukkit.getScheduler().cancelTask(id); }
}
