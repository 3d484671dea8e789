// Stand-in for PlayerPoints' API: each player's balance, changed only after PlayerPointsChangeEvent is fired.
package org.black_ixx.playerpoints;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.black_ixx.playerpoints.event.PlayerPointsChangeEvent;
import org.bukkit.Bukkit;

public class PlayerPointsAPI {

    private final Map<UUID, Integer> balances = new HashMap<>();

    public int look(UUID playerId) {
        return balances.getOrDefault(playerId, 0);
    }

    public boolean give(UUID playerId, int amount) {
        return change(playerId, amount);
    }

    /**
     * Takes nothing when the balance is smaller than the amount, but the event is fired first all
     * the same.
     */
    public boolean take(UUID playerId, int amount) {
        return change(playerId, -amount);
    }

    private boolean change(UUID playerId, int change) {
        Bukkit.getPluginManager().callEvent(new PlayerPointsChangeEvent(playerId, change));
        if (look(playerId) + change < 0) {
            return false;
        }
        balances.put(playerId, look(playerId) + change);
        return true;
    }

}
