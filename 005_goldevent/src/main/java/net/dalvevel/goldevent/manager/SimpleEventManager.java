/*
 * Holds the event's state and its repeating EventTask. The task is created and scheduled once per
 * second in the constructor and runs for the plugin's lifetime. start() sets the state to IN_GAME,
 * announces the start and opens a session with no leader. stop() removes the region, restores
 * every location's recorded block and returns the leader's helmet. It then resets the time and
 * state, clears the boss bar and broadcasts the stop message.
 */
package net.dalvevel.goldevent.manager;

import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.util.Set;

import lombok.Getter;
import lombok.NonNull;
import lombok.Setter;

import net.dalvevel.goldevent.model.EventLocation;
import net.dalvevel.goldevent.model.EventSession;
import net.dalvevel.goldevent.model.EventState;
import net.dalvevel.goldevent.task.EventTask;
import net.dalvevel.goldevent.utility.StringUtility;
import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.configuration.Configuration;
import org.bukkit.plugin.Plugin;

public class SimpleEventManager implements EventManager {
    private final Configuration config;
    /**
     * GoldEventPlugin writes its locations, region, initial location and boss bar directly when
     * launching.
     */
    @Getter
    private final EventTask task;

    @Getter
    private EventSession session;
    @Getter
    @Setter
    private EventState state = EventState.NONE;
    @Getter
    @Setter
    private int currentTime;

    public SimpleEventManager(@NonNull Configuration config, @NonNull Plugin plugin, @NonNull Economy economy) {
        this.config = config;
        this.task = new EventTask(this, config, plugin, economy);

        // The first run is 20 ticks after construction, then every 20 ticks.
        task.runTaskTimer(plugin, 20L, 20L);
    }

    @Override
    public void start(@NonNull ProtectedRegion region, @NonNull Set<EventLocation> locations) {
        currentTime = 0;
        state = EventState.IN_GAME;

        // An empty set throws here after the state is already IN_GAME, and no session is then
        // created.
        final EventLocation initialLocation =
                locations.stream()
                        .findFirst().orElseThrow(() -> new NullPointerException("Что-то обосралось"));
        Bukkit.getOnlinePlayers().forEach(player -> player.sendMessage(config.getStringList("broadcast.start").stream().map(str -> str.replace("%x%", String.valueOf(initialLocation.getLocation().getBlockX())).replace("%y%", String.valueOf(initialLocation.getLocation().getBlockY())).replace("%z%", String.valueOf(initialLocation.getLocation().getBlockZ()))).map(StringUtility::color).toArray(String[]::new)));
        // The session starts without a leader. Its initial location's type is read from the block
        // as it stands now.
        this.session = new EventSession(null, new EventLocation(initialLocation.getLocation(), initialLocation.getLocation().getBlock().getType()), locations, region);
    }

    @Override
    public void stop() {
        // With no session, only the time, state and boss-bar reset and the stop broadcast run.
        if (session != null) {
            // The region is removed from the world of the event's area.
            WorldGuard.getInstance().getPlatform().getRegionContainer().get(BukkitAdapter.adapt(session.getInitialLocation().getLocation().getWorld())).removeRegion(session.getRegion().getId());
            // Each location gets back the block type recorded when it was collected, and loses
            // the golden tag that kept it from being broken.
            session.getLocations().forEach(eventLocation -> {
                eventLocation.getLocation().getBlock().setType(eventLocation.getLastType());
                eventLocation.getLocation().getBlock().removeMetadata("golden", task.plugin);
            });
            // The leader's stored helmet is put back before the session is dropped.
            if (session.getLeader() != null)
                session.getLeader().getPlayer().getInventory().setHelmet(session.getLeader().getHelmet());
            session = null;
        }
        currentTime = 0;
        state = EventState.NONE;
        if (task.getBossBar() != null)
            task.getBossBar().getBukkitBossBar().removeAll();

        // "broadcast.stop" is sent on every call, including plugin disable when no event ran.
        Bukkit.getOnlinePlayers().forEach(player -> player.sendMessage(config.getStringList("broadcast.stop").stream().map(StringUtility::color).toArray(String[]::new)));
    }

    @Override
    public void addCurrentTime(int currentTime) {
        // The argument is ignored; each call adds exactly one to the counter.
        this.currentTime++;
    }
}
