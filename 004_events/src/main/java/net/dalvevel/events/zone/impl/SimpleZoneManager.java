/*
 * Shrinks the event world's border once per second after restoring it to the configured center and
 * size. startMove stores the scheduler task id and raises the started flag, which stopMove and
 * resetZone read to cancel that task. The repeating task and these methods share the mutable
 * borderSize.
 */
package net.dalvevel.events.zone.impl;

import lombok.RequiredArgsConstructor;

import net.dalvevel.events.data.EventData;
import net.dalvevel.events.util.StringUtil;
import net.dalvevel.events.zone.ZoneManager;

import org.bukkit.Bukkit;
import org.bukkit.WorldBorder;
import org.bukkit.plugin.java.JavaPlugin;

@RequiredArgsConstructor
public class SimpleZoneManager implements ZoneManager {

    private final JavaPlugin plugin;
    private final EventData eventData;

    private float borderSize;
    private int taskId;
    private boolean started;

    /**
     * Start zone moving
     */
    public void startMove() {
        WorldBorder worldBorder = this.eventData.getLocation().getWorld().getWorldBorder();
        this.borderSize = this.eventData.getBorderSize();
        // Runs before started is set, so calling startMove again first cancels the earlier task
        // rather than leaving two tasks running.
        resetZone();
        this.started = true;
        // A 20-tick delay and period makes one run per second at the normal tick rate. At 0.2 per
        // run, a size of 50 reaches 8 after 210 runs.
        this.taskId = Bukkit.getScheduler().scheduleSyncRepeatingTask(plugin,() -> {
            this.borderSize -= 0.2F;
            // From size 8 down, each run moves the center by a random -2..2 blocks on x and z
            // around the event location.
            if (this.borderSize <= 8) {
                worldBorder.setCenter(eventData.getLocation().clone().add(StringUtil.random(-2, 2), 0, StringUtil.random(-2, 2)));
            }
            // The task keeps lowering borderSize, but the smallest size applied is the last value
            // still at or above 2. The task itself runs until stopMove is called.
            if (this.borderSize >= 2) {
                worldBorder.setSize(this.borderSize);
            }
        }, 20L, 20L);
    }

    /**
     * Stop zone moving
     */
    public void stopMove() {
        Bukkit.getScheduler().cancelTask(this.taskId);
        this.started = false;
    }

    /**
     * reset zone to normal size
     */
    public void resetZone() {
        if (this.started) {
            stopMove();
        }
        // Restores the center and the configured size whether or not a task was running.
        WorldBorder worldBorder = this.eventData.getLocation().getWorld().getWorldBorder();
        worldBorder.setCenter(this.eventData.getLocation());
        worldBorder.setSize(this.eventData.getBorderSize());
        worldBorder.setDamageBuffer(3);
        worldBorder.setWarningDistance(1);
    }
}
