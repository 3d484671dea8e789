/*
 * Runs a repeating crystal period. The constructor places the start `hours` after now and the end
 * `hours` after that. A timer then announces the start and end to online players and, at each end,
 * schedules the next period from that moment. The getter methods and isEnable read the dates that
 * the timer replaces.
 */
package net.dalvevel.crystal.manager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import lombok.Getter;
import lombok.NonNull;

import net.dalvevel.crystal.utility.StringUtility;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.configuration.Configuration;
import org.bukkit.plugin.Plugin;

@Getter
public class SimpleCrystalManager implements CrystalManager {

    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("HH:mm");

    private Configuration config;

    private Date startDate;
    private Date endDate;
    // Whether the start of the current period was announced.
    private boolean started;

    /**
     * Read once here, so later config changes do not affect it.
     */
    private final int crystalDamage;

    public SimpleCrystalManager(@NonNull Plugin plugin, @NonNull Configuration config) {
        this.config = config;
        this.crystalDamage = config.getInt("crystal-damage");

        // With hours = 2 at 12:00, the start is 14:00 and the end 16:00; the wait and the period
        // length both equal `hours`.
        Calendar startCalendar = Calendar.getInstance();

        startCalendar.add(Calendar.HOUR_OF_DAY, config.getInt("hours"));
        this.startDate = startCalendar.getTime();
        startCalendar.add(Calendar.HOUR_OF_DAY, config.getInt("hours"));
        this.endDate = startCalendar.getTime();

        // Announces the start and end of the period; once it ends, the next period is scheduled
        Bukkit.getScheduler().runTaskTimer(plugin, () -> {
            Date nowDate = new Date();
            
            // The first run at or after the start announces it, once.
            if (!started && !nowDate.before(startDate)) {
                started = true;
                Bukkit.getOnlinePlayers().forEach(player -> {
                    player.sendMessage(StringUtility.color(config.getString("broadcast.start.message")));
                    // Sound.valueOf throws for a name that is not a constant, which stops the loop
                    // before the remaining players get the message.
                    player.playSound(player.getLocation(), Sound.valueOf(config.getString("broadcast.start.sound")), 100, 100);
                });
            }

            // The first run at or after the end announces it, even when lag skipped its second.
            if (!nowDate.before(endDate)) {
                // Clearing the flag lets the next period's start be announced.
                started = false;
                Bukkit.getOnlinePlayers().forEach(player -> {
                    player.sendMessage(StringUtility.color(config.getString("broadcast.end.message")));
                    player.playSound(player.getLocation(), Sound.valueOf(config.getString("broadcast.end.sound")), 100, 100);
                });

                // The next period is measured from the moment the end was detected, so each cycle
                // again waits `hours` before starting.
                Calendar nextCalendar = Calendar.getInstance();

                nextCalendar.add(Calendar.HOUR_OF_DAY, config.getInt("hours"));
                this.startDate = nextCalendar.getTime();
                nextCalendar.add(Calendar.HOUR_OF_DAY, config.getInt("hours"));

                this.endDate = nextCalendar.getTime();
            }
        }, 5L, 5L);
    }

    @Override
    public boolean isEnable() {
        Date nowDate = new Date();
        // Both bounds are exclusive, so the exact start and end instants count as inactive.
        return this.startDate.before(nowDate) && this.endDate.after(nowDate);
    }

}
