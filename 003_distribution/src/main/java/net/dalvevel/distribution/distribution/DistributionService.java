/*
 * Contract for the distribution logic: tracking thresholds already paid out in a map the caller
 * owns, computing the next threshold, reading the current online count through a placeholder, and
 * handing out points.
 */
package net.dalvevel.distribution.distribution;

import java.util.HashMap;

import lombok.NonNull;

import org.bukkit.entity.Player;

public interface DistributionService {

    public void addCooldown(HashMap<String, Boolean> onlineMap, @NonNull String key);

    public boolean isCooldown(HashMap<String, Boolean> onlineMap, @NonNull String key);

    public int getNextDistributionOnline(HashMap<String, Boolean> onlineMap);

    public int getCurrentTotalOnline(@NonNull String placeholder, @NonNull Player player);

    public void distribute(int amount);
}
