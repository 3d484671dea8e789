/*
 * Tracks thresholds in a map whose keys are online counts written as decimal strings. It reads the
 * online count from a PlaceholderAPI placeholder and delegates payouts to PointService.
 */
package net.dalvevel.distribution.distribution;

import java.util.HashMap;

import lombok.NonNull;

import me.clip.placeholderapi.PlaceholderAPI;

import net.dalvevel.distribution.config.ConfigService;
import net.dalvevel.distribution.playerpoints.PointService;

import org.bukkit.entity.Player;

public class DistributionServiceImpl implements DistributionService {

    private final ConfigService configService;
    private final PointService pointService;

    public DistributionServiceImpl(ConfigService configService, PointService pointService) {
        this.configService = configService;
        this.pointService = pointService;
    }

    public void addCooldown(@NonNull HashMap<String, Boolean> onlineMap, @NonNull String key) {
        onlineMap.put(key, true);
    }

    public boolean isCooldown(@NonNull HashMap<String, Boolean> onlineMap, @NonNull String key) {
        return onlineMap.getOrDefault(key, false);
    }

    /**
     * Takes the highest recorded threshold plus settings.distribution-online, or
     * settings.start-online when the map is empty. For example, keys "100" and "150" with a step
     * of 50 give 200. Every key must parse as an int, or NumberFormatException is thrown.
     */
    public int getNextDistributionOnline(HashMap<String, Boolean> onlineMap) {
        return onlineMap.keySet().stream().mapToInt(Integer::parseInt).map(key -> key + this.configService.getInt("settings.distribution-online")).max().orElse(this.configService.getInt("settings.start-online"));
    }

    public int getCurrentTotalOnline(@NonNull String placeholder, @NonNull Player player) {
        // The placeholder must resolve to plain digits; any other text makes parseInt throw
        // NumberFormatException.
        return Integer.parseInt(PlaceholderAPI.setPlaceholders(player, placeholder));
    }

    public void distribute(int amount) {
        this.pointService.giveAll(amount);
    }
}
