// Stand-in for Bukkit's boss bar: its title and progress, and the players it is shown to, who keep it too.
package org.bukkit.boss;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

import org.bukkit.entity.Player;

@Getter
public class BossBar {

    @Setter
    private String title;
    /**
     * Color and style are fixed once the bar is made here; Bukkit's boss bar also has setColor and
     * setStyle.
     */
    private final BarColor color;
    private final BarStyle style;
    private double progress = 1;
    private final List<Player> players = new ArrayList<>();

    public BossBar(String title, BarColor color, BarStyle style) {
        this.title = title;
        this.color = color;
        this.style = style;
    }

    public void setProgress(double progress) {
        if (progress < 0 || progress > 1) {
            throw new IllegalArgumentException("Progress must be between 0.0 and 1.0 (" + progress + ")");
        }
        this.progress = progress;
    }

    public void addPlayer(Player player) {
        if (!players.contains(player)) {
            players.add(player);
            player.getBossBars().add(this);
            System.out.println("[" + player.getName() + "] boss bar " + title);
        }
    }

    public void removePlayer(Player player) {
        if (players.remove(player)) {
            player.getBossBars().remove(this);
            System.out.println("[" + player.getName() + "] boss bar " + title + " removed");
        }
    }

    public void removeAll() {
        new ArrayList<>(players).forEach(this::removePlayer);
    }

}
