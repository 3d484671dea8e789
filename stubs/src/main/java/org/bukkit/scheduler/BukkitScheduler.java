// Stand-in for Bukkit's scheduler, driven by the server's ticks; asynchronous tasks run on the tick thread too.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {

    private final List<BukkitTask> tasks = new ArrayList<>();
    private long currentTick;
    private int lastId;

    /**
     * First run after delay ticks (a delay of 0 runs on the next tick), then every period ticks.
     */
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        return schedule(plugin, task, delay, Math.max(1, period));
    }

    /**
     * One run on the next tick.
     */
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return runTaskLater(plugin, task, 0);
    }

    /**
     * One run after delay ticks.
     */
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return schedule(plugin, task, delay, 0);
    }

    private BukkitTask schedule(Plugin plugin, Runnable task, long delay, long period) {
        BukkitTask scheduled = new BukkitTask(++lastId, plugin, task, currentTick + Math.max(1, delay), period);
        tasks.add(scheduled);
        return scheduled;
    }

    public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) {
        return runTaskTimer(plugin, task, delay, period);
    }

    public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
        return runTaskTimer(plugin, task, delay, period).getTaskId();
    }

    /**
     * Runs the task on the next tick and gives its result.
     */
    public <T> Future<T> callSyncMethod(Plugin plugin, Callable<T> task) {
        CompletableFuture<T> result = new CompletableFuture<>();
        runTaskLater(plugin, () -> {
            try {
                result.complete(task.call());
            } catch (Exception exception) {
                result.completeExceptionally(exception);
            }
        }, 0);
        return result;
    }

    public void cancelTask(int taskId) {
        tasks.stream().filter(task -> task.getTaskId() == taskId).forEach(BukkitTask::cancel);
    }

    public void cancelTasks(Plugin plugin) {
        tasks.stream().filter(task -> task.getOwner() == plugin).forEach(BukkitTask::cancel);
    }

    /**
     * Runs every task that is due; one that throws is logged and stays scheduled.
     */
    public void tick() {
        currentTick++;
        for (BukkitTask task : new ArrayList<>(tasks)) {
            if (task.isCancelled() || task.nextRun > currentTick) {
                continue;
            }
            if (task.getPeriod() > 0) {
                task.nextRun += task.getPeriod();
            } else {
                task.cancel();
            }
            try {
                task.getTask().run();
            } catch (Throwable throwable) {
                System.out.println("[Server] Task #" + task.getTaskId() + " of " + task.getOwner().getName() + " generated an exception:");
                throwable.printStackTrace(System.out);
            }
        }
        tasks.removeIf(BukkitTask::isCancelled);
    }

}
