/*
 * Bukkit plugin entry point that wires the services together and starts the repeating notification
 * task. On enable it writes the default config if none exists. It then builds the config, point,
 * distribution and notification services in dependency order and schedules NotificationTask, which
 * starts the distribution check on its first run. On disable it unregisters every listener
 * registered under this plugin.
 */
package net.dalvevel.distribution;

import net.dalvevel.distribution.config.ConfigService;
import net.dalvevel.distribution.config.ConfigServiceImpl;
import net.dalvevel.distribution.distribution.DistributionService;
import net.dalvevel.distribution.distribution.DistributionServiceImpl;
import net.dalvevel.distribution.notification.NotificationService;
import net.dalvevel.distribution.notification.NotificationServiceImpl;
import net.dalvevel.distribution.notification.NotificationTask;
import net.dalvevel.distribution.playerpoints.PointService;
import net.dalvevel.distribution.playerpoints.PointServiceImpl;

import org.black_ixx.playerpoints.PlayerPoints;
import org.bukkit.event.HandlerList;
import org.bukkit.plugin.java.JavaPlugin;

public final class DistributionPlugin extends JavaPlugin {

    private ConfigService configService;
    private DistributionService distributionService;
    private NotificationService notificationService;
    private NotificationTask notificationTask;
    private PointService pointService;

    @Override
    public void onEnable() {
        // Config.yml check;
        this.saveDefaultConfig();

        // Initialize services;
        this.initializeServices();

        // Start notification task;
        this.startNotificationTask();
    }

    // Unregister listeners;
    @Override
    public void onDisable() {
        HandlerList.unregisterAll(this);
    }

    /**
     * Order matters: configService must exist before the distribution service and the task receive
     * it, and notificationTask must exist before startNotificationTask schedules it.
     */
    public void initializeServices() {
        this.configService = new ConfigServiceImpl(this.getConfig());

        this.pointService = new PointServiceImpl(PlayerPoints.getInstance().getAPI());

        this.distributionService = new DistributionServiceImpl(this.configService, this.pointService);

        this.notificationService = new NotificationServiceImpl();

        this.notificationTask = new NotificationTask(this, this.notificationService, this.configService, this.distributionService, this.pointService);
    }

    /**
     * The first run happens at once (initial delay 0). With notification-delay 5 the period is 5 *
     * 20 * 60 = 6000 ticks. The long literals make the product a long, so large minute values do
     * not overflow int.
     */
    public void startNotificationTask() {
        // Delay is configured in minutes; 20 ticks per second
        this.notificationTask.runTaskTimer(this, 0L, this.configService.getInt("settings.notification-delay") * 20L * 60L);
    }

}
