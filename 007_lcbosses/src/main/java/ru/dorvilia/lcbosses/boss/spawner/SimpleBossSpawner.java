/*
 * Spawns bosses on a daily schedule at one fixed location. start parses the location, then runs an
 * async task every second that compares Moscow wall-clock time against each configured entry and
 * hands matching spawns to the main thread. The main-thread part looks up the boss by name, spawns
 * it, registers a boss bar for its entity and announces it to every online player.
 */
package ru.dorvilia.lcbosses.boss.spawner;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.plugin.java.JavaPlugin;

import ru.dorvilia.lcbosses.boss.Boss;
import ru.dorvilia.lcbosses.boss.BossManager;
import ru.dorvilia.lcbosses.bossbar.BossbarManager;
import ru.dorvilia.lcbosses.parameter.DefaultParameterService;
import ru.dorvilia.lcbosses.parameter.ParameterService;
import ru.dorvilia.lcbosses.parameter.annotation.MultipleParameters;
import ru.dorvilia.lcbosses.parameter.annotation.SingleParameter;
import ru.dorvilia.lcbosses.parameter.impl.StringListParameter;
import ru.dorvilia.lcbosses.parameter.impl.StringParameter;

@MultipleParameters(parameters = {
        @SingleParameter(parameterName = "location", type = StringParameter.class),
        @SingleParameter(parameterName = "time", type = StringListParameter.class)
})
public class SimpleBossSpawner implements BossSpawner {

    private final JavaPlugin plugin;
    private final ParameterService parameterService;
    private final BossbarManager bossbarManager;

    private final BossManager bossManager;
    // Null until start is called.
    private Location location;
    // The Moscow minute of each time entry's last spawn, so each entry spawns once in its minute.
    private final Map<String, LocalDateTime> lastSpawn = new HashMap<>();

    public SimpleBossSpawner(JavaPlugin plugin, BossbarManager bossbarManager, BossManager bossManager) {
        this.plugin = plugin;
        this.bossbarManager = bossbarManager;
        this.bossManager = bossManager;

        this.parameterService = new DefaultParameterService(this);
    }

    @Override
    public void start() {
        // Location is configured as "x;y;z;world"
        String[] locationArray = parameterService.getString("location").getValue().split(";");
        // Coordinates go through Integer.parseInt, so a value like 10.5 throws. An unknown world
        // name leaves the location without a world, and the boss's spawn then yields no entity.
        this.location = new Location(
                Bukkit.getWorld(locationArray[3]),
                Integer.parseInt(locationArray[0]),
                Integer.parseInt(locationArray[1]),
                Integer.parseInt(locationArray[2])
        );
        // Each time entry is "hours;minutes;bossName", checked once per second
        Bukkit.getScheduler().runTaskTimerAsynchronously(plugin, () -> parameterService.getStringList("time").getValue().forEach(timeString -> {
            String[] timeStringArray = timeString.split(";");
            int hours = Integer.parseInt(timeStringArray[0]);
            int minutes = Integer.parseInt(timeStringArray[1]);
            // Hours are compared against getHour, which runs 0..23, so an hours value of 24 never
            // fires.
            LocalDateTime date = LocalDateTime.now(ZoneId.of("Europe/Moscow"));
            // Fires on the first run within the configured minute, once.
            if (date.getHour() == hours && date.getMinute() == minutes && !date.truncatedTo(ChronoUnit.MINUTES).equals(lastSpawn.get(timeString))) {
                // Example: the entry 18;30;dragon fires on the first tick at 18:30 and records
                // that minute. Later ticks within 18:30 see the same minute and skip, and the next
                // day's 18:30 differs by date, so it fires again. Identical entries share one key,
                // so only one of them fires.
                lastSpawn.put(timeString, date.truncatedTo(ChronoUnit.MINUTES));
                // Entity spawning and the Bukkit calls below run on the main server thread through
                // callSyncMethod, and the returned future is not waited on.
                Bukkit.getScheduler().callSyncMethod(plugin, () -> {
                    Boss boss;
                    // An unknown boss name does nothing.
                    if ((boss = bossManager.getBoss(timeStringArray[2])) != null) {
                        boss.spawn(location);
                        String bossName = ChatColor.translateAlternateColorCodes('&',
                                boss.getParameterService().getString("name").getValue());
                        // A null entity means the spawn produced nothing, so no boss bar or
                        // message is sent.
                        if (boss.getEntity() == null) {
                            return true;
                        }
                        bossbarManager.create(boss.getEntity(), bossName);
                        List<String> messageList = plugin.getConfig().getStringList("messages.bossSpawned");
                        Bukkit.getOnlinePlayers().forEach(player -> messageList.forEach(line ->
                                player.sendMessage(ChatColor.translateAlternateColorCodes('&',
                                line.replace("%boss%", bossName)))));
                    }
                    return true;
                });
            }
        }), 20L, 20L);
    }

    public JavaPlugin getPlugin() {
        return plugin;
    }

    @Override
    public ParameterService getParameterService() {
        return parameterService;
    }

    public BossbarManager getBossbarManager() {
        return bossbarManager;
    }

    public BossManager getBossManager() {
        return bossManager;
    }

    public Location getLocation() {
        return location;
    }

}
