// Stand-in for Bukkit's scheduled task: runs on the tick it is due, then every period ticks.
package org.bukkit.scheduler;

import lombok.Getter;

import org.bukkit.plugin.Plugin;

@Getter
public class BukkitTask {

    private final int taskId;
    private final Plugin owner;
    private final Runnable task;
    /**
     * Ticks between runs; 0 runs once.
     */
    private final long period;
    long nextRun;
    private boolean cancelled;

    BukkitTask(int taskId, Plugin owner, Runnable task, long nextRun, long period) {
        this.taskId = taskId;
        this.owner = owner;
        this.task = task;
        this.nextRun = nextRun;
        this.period = period;
    }

    public void cancel() {
        cancelled = true;
    }

}
