/*
 * Repeatedly compares the server's online count with the next threshold and gives points to
 * everyone when the count reaches it. It resolves the online-count placeholder for a random online
 * player. DistributionService then derives the next threshold from onlineMap. Once a threshold is
 * passed, it is recorded, so the next target moves up by the configured step. onlineMap is this
 * task's own state, and NotificationTask also reads it through getOnlineMap.
 */
package net.dalvevel.distribution.distribution;

import java.util.HashMap;
import java.util.Random;
import java.util.stream.Collectors;

import net.dalvevel.distribution.config.ConfigService;
import net.dalvevel.distribution.notification.NotificationService;
import net.dalvevel.distribution.playerpoints.PointService;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class DistributionTask extends BukkitRunnable {

    private final ConfigService configService;
    private final DistributionService distributionService;
    private final NotificationService notificationService;
    private final PointService pointService;

    /**
     * Keys are thresholds already paid out, stored as decimal strings; the only value ever stored
     * is true.
     */
    private final HashMap<String, Boolean> onlineMap = new HashMap<>();

    private final Random random = new Random();

    public DistributionTask(ConfigService configService, DistributionService distributionService, NotificationService notificationService, PointService pointService) {
        this.configService = configService;
        this.distributionService = distributionService;
        this.notificationService = notificationService;
        this.pointService = pointService;
    }

    @Override
    public void run() {
        String onlinePlaceholder = this.configService.getString("settings.placeholder-online");

        // Stays 0 if no count could be read, which fails the threshold check unless the threshold
        // is 0 or below.
        int currentTotalOnline = 0;

        try {
            // With nobody online, nextInt(0) throws IllegalArgumentException. A non-numeric
            // placeholder result throws NumberFormatException, which is a subclass of it. The
            // catch below swallows both.
            Player player = (Player) Bukkit.getOnlinePlayers().toArray()[this.random.nextInt(Bukkit.getOnlinePlayers().size())];

            if (player == null) {
                player = (Player) Bukkit.getOnlinePlayers().toArray()[this.random.nextInt(Bukkit.getOnlinePlayers().size())];

                currentTotalOnline = this.distributionService.getCurrentTotalOnline(onlinePlaceholder, player);
            } else {
                currentTotalOnline = this.distributionService.getCurrentTotalOnline(onlinePlaceholder, player);
            }
        } catch (IllegalArgumentException ignored) {

        }

        // Example: with start-online 100, distribution-online 50 and an empty map, the threshold
        // is 100. At 103 online, all players get points and "100" is recorded, so the next
        // threshold becomes 150.
        if (currentTotalOnline >= this.distributionService.getNextDistributionOnline(this.onlineMap)) {
            this.pointService.giveAll(this.configService.getInt("settings.points"));

            if (this.onlineMap.get(String.valueOf(currentTotalOnline)) == null) {
                // Records the threshold just reached rather than the current count, so the next
                // step is measured from the threshold.
                this.onlineMap.put(String.valueOf(this.distributionService.getNextDistributionOnline(this.onlineMap)), true);

                // Copied into an effectively final local so the lambda below can capture it.
                int finalCurrentTotalOnline = currentTotalOnline;
                // Built after the put above, so %online_to_distribution% shows the following
                // threshold, such as 150 in the example.
                this.notificationService.sendEveryoneNotification(
                        this.configService
                                .getStringList("messages.distribution")
                                .stream()
                                .map(s -> s.replace("%points%", String.valueOf(this.configService.getInt("settings.points")))
                                        .replace("%online_to_distribution%", String.valueOf(this.distributionService.getNextDistributionOnline(this.onlineMap)))
                                        .replace("%total_online%", String.valueOf(finalCurrentTotalOnline)))
                                .collect(Collectors.toList()),

                        Sound.valueOf(this.configService.getString("settings.sound"))
                );

            }
        }
    }

    /**
     * Returns the live map itself; NotificationTask reads it to show the next threshold.
     */
    public HashMap<String, Boolean> getOnlineMap() {
        return onlineMap;
    }
}
