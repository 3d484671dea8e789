// Stand-in for TAB's scoreboard manager: makes scoreboards and shows them to players.
package me.neznamy.tab.api.scoreboard;

import java.util.List;

import me.neznamy.tab.api.TabPlayer;

public class ScoreboardManager {

    public Scoreboard createScoreboard(String name, String title, List<String> lines) {
        return new Scoreboard(name, title, lines);
    }

    public void showScoreboard(TabPlayer player, Scoreboard scoreboard) {
        player.setScoreboard(scoreboard);
        System.out.println("[" + player.getPlayer().getName() + "] scoreboard " + scoreboard.getTitle() + " " + scoreboard.getLines());
    }

    /**
     * Back to no scoreboard.
     */
    public void resetScoreboard(TabPlayer player) {
        player.setScoreboard(null);
        System.out.println("[" + player.getPlayer().getName() + "] scoreboard reset");
    }

}
