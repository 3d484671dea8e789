// Stand-in for the TAB plug-in's API: its scoreboard manager and players, fresh with each server.
package me.neznamy.tab.api;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import lombok.Getter;
import lombok.Setter;

import me.neznamy.tab.api.scoreboard.ScoreboardManager;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class TabAPI {

    @Getter
    @Setter
    private static TabAPI instance;

    @Getter
    private final ScoreboardManager scoreboardManager = new ScoreboardManager();
    private final Map<UUID, TabPlayer> players = new HashMap<>();

    /**
     * The TAB player of an online player, or null.
     */
    public TabPlayer getPlayer(UUID id) {
        Player player = Bukkit.getPlayer(id);
        return player == null ? null : players.computeIfAbsent(id, key -> new TabPlayer(player));
    }

}
