/*
 * Repeats at the configured notification interval, broadcasting a templated message about points
 * and the next online threshold. Its first run also creates and starts the DistributionTask. Later
 * runs read that task's onlineMap to work out the next threshold. The online count is read the
 * same way as in DistributionTask, through the placeholder resolved for a random online player.
 */
package net.dalvevel.distribution.notification;

import java.util.Random;
import java.util.stream.Collectors;

import net.dalvevel.distribution.config.ConfigService;
import net.dalvevel.distribution.distribution.DistributionService;
import net.dalvevel.distribution.distribution.DistributionTask;
import net.dalvevel.distribution.playerpoints.PointService;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitRunnable;

public class NotificationTask extends BukkitRunnable {

    private final Plugin plugin;
    private final NotificationService notificationService;
    private final ConfigService configService;
    private final DistributionService distributionService;
    private final PointService pointService;

    /**
     * Null until the first run, then reused, so only one DistributionTask is ever started by this
     * task.
     */
    private DistributionTask distributionTask;

    private final Random random = new Random();

    public NotificationTask(Plugin plugin, NotificationService notificationService, ConfigService configService, DistributionService distributionService, PointService pointService) {
        this.plugin = plugin;
        this.notificationService = notificationService;
        this.configService = configService;
        this.distributionService = distributionService;
        this.pointService = pointService;
    }

    @Override
    public void run() {
        if (this.distributionTask == null) {
            this.distributionTask = new DistributionTask(this.configService, this.distributionService, this.notificationService, this.pointService);

            // Waits 20 ticks, then repeats every 20 ticks, about once a second at 20 ticks per
            // second.
            this.distributionTask.runTaskTimer(this.plugin, 20L, 20L);
        }

        String onlinePlaceholder = this.configService.getString("settings.placeholder-online");

        int currentTotalOnline = 0;

        // An empty server makes nextInt(0) throw, and a non-numeric placeholder result throws
        // NumberFormatException. Both are swallowed, leaving the count at 0.
        try {
            Player player = (Player) Bukkit.getOnlinePlayers().toArray()[this.random.nextInt(Bukkit.getOnlinePlayers().size())];

            if (player == null) {
                player = (Player) Bukkit.getOnlinePlayers().toArray()[this.random.nextInt(Bukkit.getOnlinePlayers().size())];

                currentTotalOnline = this.distributionService.getCurrentTotalOnline(onlinePlaceholder, player);
            } else {
                currentTotalOnline = this.distributionService.getCurrentTotalOnline(onlinePlaceholder, player);
            }
        } catch (IllegalArgumentException ignored) {

        }

        // The broadcast is built even when no one is online; it then simply reaches nobody.
        int finalCurrentTotalOnline = currentTotalOnline;
        // Each line's placeholders are replaced separately. %online_to_distribution% equals
        // settings.start-online until the first payout is recorded.
        this.notificationService.sendEveryoneNotification(
                this.configService.getStringList("messages.notification")
                        .stream()
                        .map(s -> s.replace("%points%", String.valueOf(this.configService.getInt("settings.points")))
                                .replace("%online_to_distribution%", String.valueOf(this.distributionService.getNextDistributionOnline(this.distributionTask.getOnlineMap())))
                                .replace("%total_online%", String.valueOf(finalCurrentTotalOnline)))
                        .collect(Collectors.toList()),

                Sound.valueOf(this.configService.getString("settings.sound"))
        );
    }
}
