/*
 * Contract for granting points either to one player or to a group of players at once.
 */
package net.dalvevel.distribution.playerpoints;

import org.bukkit.entity.Player;

public interface PointService {
    void give(Player player, int points);
    void giveAll(int points);
}
