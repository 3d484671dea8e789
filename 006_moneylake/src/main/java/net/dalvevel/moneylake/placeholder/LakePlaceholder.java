/*
 * Serves %moneylake_stage% and %moneylake_time% through PlaceholderAPI from the shared scheduler's
 * countdowns; any other key yields an empty string.
 */
package net.dalvevel.moneylake.placeholder;

import lombok.AllArgsConstructor;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import net.dalvevel.moneylake.scheduler.Scheduler;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

@AllArgsConstructor
public class LakePlaceholder extends PlaceholderExpansion {

    private final Scheduler scheduler;

    @Override
    public @NotNull String getIdentifier() {
        return "moneylake";
    }

    @Override
    public @NotNull String getAuthor() {
        return "LcMoneyLake";
    }

    @Override
    public @NotNull String getVersion() {
        return "1.0";
    }

    @Override
    public String onPlaceholderRequest(Player player, @NotNull String params) {
        // A melted phase reports getTimeMelted() of 0, giving the blue label; a pending melt gives
        // the yellow one.
        if(params.equals("stage"))
            return scheduler.getTimeMelted() <= 0 ?
                    ChatColor.BLUE + "Замерзает" : ChatColor.YELLOW + "Плавится";

        if(!params.equals("time")) return "";

        // Hides the countdown when no melt is left or it is 180 minutes or more away, e.g. 10800
        // seconds gives 180 and shows the red text.
        if(scheduler.isEnd() || (scheduler.getTimeMelted() / 60) % 3600 >= 180)
            return "§cПриходите позже";

        // Formats minutes and seconds, e.g. 125 seconds gives "02мин. 05сек.".
        return scheduler.getTimeMelted() <= 0 ?
                String.format("%02dмин. %02dсек.", (scheduler.getTimeFrozen()/ 60) % 3600, scheduler.getTimeFrozen() % 60) :
                String.format("%02dмин. %02dсек.", (scheduler.getTimeMelted()/ 60) % 3600, scheduler.getTimeMelted() % 60);
    }

}
