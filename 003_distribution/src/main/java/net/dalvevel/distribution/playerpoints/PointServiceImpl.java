/*
 * Grants points through the PlayerPoints API, keyed by each player's UUID, and routes the bulk
 * grant through the single-player path.
 */
package net.dalvevel.distribution.playerpoints;

import org.black_ixx.playerpoints.PlayerPointsAPI;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class PointServiceImpl implements PointService{

    private final PlayerPointsAPI playerPointsAPI;

    @Override
    public void give(Player player, int points) {
        playerPointsAPI.give(player.getUniqueId(), points);
    }

    @Override
    public void giveAll(int points) {
        // Only players online when this runs receive points; offline players are skipped.
        Bukkit.getOnlinePlayers().forEach(player -> give(player, points));
    }

    public PointServiceImpl(PlayerPointsAPI playerPointsAPI) {
        this.playerPointsAPI = playerPointsAPI;
    }
}
