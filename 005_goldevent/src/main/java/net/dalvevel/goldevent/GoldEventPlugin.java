/*
 * Launches a timed event once a configured Moscow time is reached and enough players are online.
 * onEnable builds the event manager and listener, then schedules a once-per-second asynchronous
 * check of the "time.launch" entries. A matching minute hands a launch to the main thread. The
 * launch picks a random area and records each location with its current block. It wraps the area
 * in a WorldGuard region, starts AreaGenerationTask, sets the state to WAITING and broadcasts the
 * coordinates. The manager's EventTask is the shared state that the launch fills in with
 * locations, region, initial location and boss bar.
 */
package net.dalvevel.goldevent;

import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.internal.flywaydb.core.internal.util.Pair;
import com.sk89q.worldguard.protection.flags.Flags;
import com.sk89q.worldguard.protection.flags.StateFlag;
import com.sk89q.worldguard.protection.regions.ProtectedCuboidRegion;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Collections;
import java.util.Set;
import java.util.Timer;
import java.util.concurrent.ThreadLocalRandom;
import java.util.stream.Collectors;

import net.dalvevel.goldevent.listener.PlayerListener;
import net.dalvevel.goldevent.manager.EventManager;
import net.dalvevel.goldevent.manager.SimpleEventManager;
import net.dalvevel.goldevent.model.EventBossBar;
import net.dalvevel.goldevent.model.EventLocation;
import net.dalvevel.goldevent.model.EventState;
import net.dalvevel.goldevent.task.AreaGenerationTask;
import net.dalvevel.goldevent.utility.BossBarUtility;
import net.dalvevel.goldevent.utility.RandomLocationUtility;
import net.dalvevel.goldevent.utility.StringUtility;
import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.plugin.java.JavaPlugin;

public class GoldEventPlugin extends JavaPlugin {
    /**
     * Created in onEnable and shared with PlayerListener; onDisable calls stop() on it, which
     * tears down any running session.
     */
    private EventManager eventManager;
    private final Timer timer = new Timer();
    // The Moscow minute of the last launch, so each launch minute launches once.
    private LocalDateTime lastLaunch;

    @Override
    public void onEnable() {
        saveDefaultConfig();
        // The Economy lookup expects Vault to have a registered provider; getRegistration returns
        // null otherwise, and enabling fails with a NullPointerException.
        eventManager = new SimpleEventManager(getConfig(), this, getServer().getServicesManager().getRegistration(Economy.class).getProvider());
        Bukkit.getPluginManager().registerEvents(new PlayerListener(eventManager), this);
        // The check runs off the main thread every 20 ticks (about once a second), starting after
        // 20 ticks. The config list is re-read on each run.
        Bukkit.getScheduler().runTaskTimerAsynchronously(this, () -> getConfig().getStringList("time.launch").forEach(timeString -> {
            // Each entry is "hours;minutes", e.g. "18;30" gives hours 18 and minutes 30. An entry
            // with no ';' or a non-number throws, which ends that run's forEach, so later entries
            // go unchecked until the next second.
            String[] timeStringArray = timeString.split(";");
            int hours = Integer.parseInt(timeStringArray[0]);
            int minutes = Integer.parseInt(timeStringArray[1]);

            // Hours and minutes are compared in the Europe/Moscow zone whatever the server's own
            // time zone is.
            LocalDateTime date = LocalDateTime.now(ZoneId.of("Europe/Moscow"));
            // A launch happens on the first run within the configured minute, once.
            if (date.getHour() == hours && date.getMinute() == minutes && !date.truncatedTo(ChronoUnit.MINUTES).equals(lastLaunch)) {
                // The check passes about sixty times within a matching minute, e.g. at 18:30:00.4
                // and 18:30:01.4. Both truncate to 18:30, so only the first one launches.
                lastLaunch = date.truncatedTo(ChronoUnit.MINUTES);
                // World, block, WorldGuard and player calls are handed to the main thread from
                // here; the scheduler logs what they throw.
                Bukkit.getScheduler().runTask(this, () -> {
                    // The elapsed-time counter is reset even when the launch is abandoned for too
                    // few players.
                    eventManager.setCurrentTime(0);
                    if (Bukkit.getOnlinePlayers().size() < getConfig().getInt("min.players")) {
                        return;
                    }
                    Pair<Location, Location> minMaxLocations = RandomLocationUtility.getMinMaxLocations(getConfig());
                    final Location minLocation = minMaxLocations.getLeft();
                    final Location maxLocation = minMaxLocations.getRight();
                    // Each location is paired with the block type it has now, so that stop() can
                    // put that block back later.
                    eventManager.getTask().locations = RandomLocationUtility.getLocations(minLocation, maxLocation, getConfig()).stream().map(location -> new EventLocation(location, location.getBlock().getType())).collect(Collectors.toSet());
                    // The region's height comes from the generated Y values, not the min/max
                    // corners. An empty location set makes Collections.min throw, so none of the
                    // steps below run and the state stays unchanged.
                    final Set<Integer> yList = eventManager.getTask().locations.stream().map(eventLocation -> eventLocation.getLocation().getBlockY()).collect(Collectors.toSet());
                    final Integer minY = Collections.min(yList);
                    final Integer maxY = Collections.max(yList);
                    // The id is "goldevent_" plus a random number from 100000 up to but excluding
                    // 1000000000. The top is 4 blocks above the highest generated Y, e.g. Y values
                    // 64 to 67 give a region from 64 to 71.
                    eventManager.getTask().region = new ProtectedCuboidRegion(
                            "goldevent_" + ThreadLocalRandom.current().nextInt(100000, 1000000000),
                            BlockVector3.at(minLocation.getBlockX(), minY, minLocation.getBlockZ()),
                            BlockVector3.at(maxLocation.getBlockX(), maxY + 4, maxLocation.getBlockZ()));
                    WorldGuard.getInstance().getPlatform().getRegionContainer().get(BukkitAdapter.adapt(minLocation.getWorld())).addRegion(eventManager.getTask().region);
                    eventManager.getTask().region.setDirty(true);
                    // Under WorldGuard's rules, priority 11 lets these ALLOW flags win over
                    // overlapping regions of lower priority.
                    eventManager.getTask().region.setPriority(11);
                    eventManager.getTask().region.setFlag(Flags.PVP, StateFlag.State.ALLOW);
                    eventManager.getTask().region.setFlag(Flags.LIGHTNING, StateFlag.State.ALLOW);
                    eventManager.getTask().region.setFlag(Flags.POTION_SPLASH, StateFlag.State.ALLOW);
                    // The set cannot be empty here, because Collections.min would already have
                    // thrown. The location taken is whichever element the set yields first, and it
                    // is the one announced below.
                    eventManager.getTask().initialLocation = eventManager.getTask().locations.stream().findFirst().orElseThrow(() -> new NullPointerException("Что-то обосралось")).getLocation();
                    eventManager.getTask().bossBar = new EventBossBar(BossBarUtility.parse(getConfig().getConfigurationSection("bossbar.wait")), StringUtility.color(getConfig().getString("bossbar.wait.title")));
                    // The delay in ticks spreads generation over "time.wait" seconds with integer
                    // division. For example, 60 seconds and 300 locations give 1200 / 300 = 4
                    // ticks between runs.
                    long taskTime = (getConfig().getInt("time.wait") * 20L) / eventManager.getTask().locations.size();
                    new AreaGenerationTask(eventManager.getTask().locations).runTaskTimer(this, taskTime, taskTime);
                    // WAITING lasts until start() on the manager switches the state to IN_GAME.
                    eventManager.setState(EventState.WAITING);
                    // Each "broadcast.wait" line has %x%, %y% and %z% replaced with the block
                    // coordinates of initialLocation and is colored. All lines go to every online
                    // player as one multi-line message.
                    Bukkit.getOnlinePlayers().forEach(player -> player.sendMessage(getConfig().getStringList("broadcast.wait").stream().map(str -> str.replace("%x%", String.valueOf(eventManager.getTask().initialLocation.getBlockX())).replace("%y%", String.valueOf(eventManager.getTask().initialLocation.getBlockY())).replace("%z%", String.valueOf(eventManager.getTask().initialLocation.getBlockZ()))).map(StringUtility::color).toArray(String[]::new)));
                });
            }
        }), 20, 20);
    }

    @Override
    public void onDisable() {
        eventManager.stop();
        timer.cancel();
    }
}
