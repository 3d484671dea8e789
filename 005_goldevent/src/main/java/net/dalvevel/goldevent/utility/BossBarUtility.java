package net.dalvevel.goldevent.utility;

import lombok.NonNull;
import lombok.experimental.UtilityClass;

import org.bukkit.Bukkit;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.configuration.ConfigurationSection;

/**
 * A class containing utilities for creating and displaying boss bars.
 */
@UtilityClass
public class BossBarUtility {

    /**
     * Creates a BossBar object from a ConfigurationSection.
     *
     * @param section the ConfigurationSection containing the data
     * @return the parsed BossBar
     */
    public BossBar parse(@NonNull ConfigurationSection section) {
        // valueOf throws IllegalArgumentException unless the upper-cased text names a constant, so
        // config may use "red" for RED; a missing "color" or "style" key fails on toUpperCase.
        return Bukkit.createBossBar(
                section.getString("title"),
                BarColor.valueOf(section.getString("color").toUpperCase()),
                BarStyle.valueOf(section.getString("style").toUpperCase()));
    }

    /**
     * Shows the passed bossBar to all of the server's online players.
     *
     * @param bossBar  the bossBar to display
     * @param title    the text to add to the bossBar
     * @param progress the progress the bossBar should be set to (ranges from 0.0 to 1.0)
     */
    public void showBossBar(@NonNull BossBar bossBar, @NonNull String title, double progress) {
        // Only players online at this moment are added; anyone joining later is not shown the bar.
        Bukkit.getOnlinePlayers().forEach(bossBar::addPlayer);
        bossBar.setTitle(title);
        // Bukkit rejects progress outside 0.0 to 1.0.
        bossBar.setProgress(progress);
    }
}
