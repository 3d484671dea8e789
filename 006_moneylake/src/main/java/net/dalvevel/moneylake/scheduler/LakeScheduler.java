/*
 * Times the lake's melt cycle: it counts down to the next configured Moscow time, melts the lake
 * when that minute arrives, and freezes it again after lakeSettings.timeFrozen seconds. An
 * asynchronous per-second check spots the minute and hands the melt to the main thread, which also
 * schedules the freeze and resets the countdown fields that getTimeMelted, getTimeFrozen and isEnd
 * expose to the placeholder and checker. A timeMelted of 0 marks the melted phase.
 */
package net.dalvevel.moneylake.scheduler;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimeZone;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

import net.dalvevel.moneylake.LakePlugin;
import net.dalvevel.moneylake.lake.Lake;

import org.bukkit.Bukkit;
import org.bukkit.Sound;

@RequiredArgsConstructor
public class LakeScheduler implements Scheduler {

    private final Lake lake;
    private final LakePlugin plugin;

    private long beginTimeMelted;
    private long beginTimeFrozen;

    private int timeMelted;
    @Getter
    private boolean isEnd;
    private int timeFrozen;
    private final Timer timer = new Timer();
    // The Moscow minute of the last melt, so each melt minute melts the lake once.
    private LocalDateTime lastMelt;

    /**
     * Gives today at the given "HH;mm" with seconds set to zero, in Moscow time like the melt
     * check. For example, "18;30" gives today 18:30:00.
     */
    private Date getDateFrom(String str) {
        Calendar date = Calendar.getInstance(TimeZone.getTimeZone("Europe/Moscow"));
        date.setTime(new Date());

        date.set(Calendar.HOUR_OF_DAY, Integer.parseInt(str.split(";")[0]));
        date.set(Calendar.MINUTE, Integer.parseInt(str.split(";")[1]));
        date.set(Calendar.SECOND, 0);

        return date.getTime();
    }

    /**
     * Seconds until the nearest configured time still ahead today, or Integer.MAX_VALUE if none
     * is; e.g. at 17:00 with "12;00" and "18;30" the first is negative and skipped, giving 5400.
     */
    private int getNear() {
        List<String> times = plugin.getConfig().getStringList("lakeSettings.timeMelt");

        int topTime = Integer.MAX_VALUE;
        for(String time : times) {
            int timeInt = (int) ((getDateFrom(time).getTime() - System.currentTimeMillis()) / 1000L);
            if(timeInt < topTime && timeInt >= 0) topTime = timeInt;
        }
        return topTime;
    }

    @Override
    public void start() {

        beginTimeMelted = System.currentTimeMillis();
        timeMelted = getNear();
        // No melt left today sets isEnd, which the placeholder shows as its later text.
        isEnd = timeMelted == Integer.MAX_VALUE;

        // Runs every second off the main thread and compares Moscow wall-clock time to each entry.
        // The first run within the entry's minute fires it, once per day.
        Bukkit.getScheduler().runTaskTimerAsynchronously(plugin, () -> plugin.getConfig().getStringList("lakeSettings.timeMelt").forEach((timeString) -> {
            String[] timeStringArray = timeString.split(";");
            int hours = Integer.parseInt(timeStringArray[0]);
            int minutes = Integer.parseInt(timeStringArray[1]);

            LocalDateTime date = LocalDateTime.now(ZoneId.of("Europe/Moscow"));

            if(date.getHour() == hours && date.getMinute() == minutes && !date.truncatedTo(ChronoUnit.MINUTES).equals(lastMelt)) {
                lastMelt = date.truncatedTo(ChronoUnit.MINUTES);
                // World edits and messages go through callSyncMethod because the check runs off
                // the main thread.
                Bukkit.getScheduler().callSyncMethod(plugin, () -> {

                    lake.melt();
                    Bukkit.getOnlinePlayers().forEach( (player) -> {
                        player.playSound(player.getLocation(), Sound.BLOCK_GLASS_BREAK, 10, 1);
                        player.sendMessage(plugin.getString("messages.lakeMelted"));
                    });

                    beginTimeFrozen = System.currentTimeMillis();
                    timeFrozen = plugin.getConfig().getInt("lakeSettings.timeFrozen");
                    // Zeroing timeMelted flags the melted phase for getTimeMelted, the checker's
                    // payout and the stage placeholder.
                    timeMelted = 0;
                    isEnd = false;

                    // Delay uses the timeFrozen just read, in ticks: 300 seconds wait 6000 ticks.
                    Bukkit.getScheduler().runTaskLater(plugin, () -> {
                        lake.frozen();
                        Bukkit.getOnlinePlayers().forEach( (player) -> {
                            player.sendMessage(plugin.getString("messages.lakeFrozen"));
                       });
                        // Countdown restarts from now toward the next time left today.
                        timeMelted = getNear();
                        timeFrozen = 0;
                        beginTimeMelted = System.currentTimeMillis();
                        if(timeMelted == Integer.MAX_VALUE) isEnd = true;

                    }, timeFrozen * 20L);

                    return true;
                });

            }

        }), 20L, 20L);

    }

    @Override
    public void stop() {

    }

    @Override
    public int getTimeMelted() {
        if(timeMelted == 0) return 0;
        // Seconds left: start second plus the stored wait minus the current second, e.g. start at
        // 1000 s, wait 5400, now 1600 s gives 4800.
        return  (int) (((beginTimeMelted / 1000) + timeMelted) - (System.currentTimeMillis() / 1000));
    }

    @Override
    public int getTimeFrozen() {
        // Same arithmetic for the freeze countdown, counted from when the melt began.
        if(timeFrozen == 0) return 0;
        return (int) (((beginTimeFrozen / 1000) + timeFrozen) - (System.currentTimeMillis() / 1000));
    }
}
