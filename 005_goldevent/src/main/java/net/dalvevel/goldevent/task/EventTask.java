/*
 * Drives the event once per scheduled run, branching on the manager's state and advancing its time
 * counter by one on each run. In NONE it drops the previous event's locations, start point and
 * boss bar. In WAITING it counts up to time.wait, then calls start and swaps in the in-game boss
 * bar. In IN_GAME it counts to time.duration while keeping the session's leader and player set in
 * step with the region, paying the leader and refreshing the boss bar. bossBar, locations, region
 * and initialLocation are public and are assigned from outside, since this class only clears or
 * replaces them.
 */
package net.dalvevel.goldevent.task;

import com.sk89q.worldguard.protection.regions.ProtectedCuboidRegion;

import java.util.Set;

import net.dalvevel.crystal.utility.TimeUtility;
import net.dalvevel.goldevent.manager.EventManager;
import net.dalvevel.goldevent.model.EventBossBar;
import net.dalvevel.goldevent.model.EventLeader;
import net.dalvevel.goldevent.model.EventLocation;
import net.dalvevel.goldevent.model.EventSession;
import net.dalvevel.goldevent.utility.BossBarUtility;
import net.dalvevel.goldevent.utility.StringUtility;
import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;
import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.Configuration;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitRunnable;

public class EventTask extends BukkitRunnable {

    public final EventManager eventManager;
    public final Configuration config;
    public final Plugin plugin;
    public final Economy economy;
    /**
     * Must be set before a WAITING run, because WAITING and IN_GAME read it without a null check.
     */
    public EventBossBar bossBar;
    public Set<EventLocation> locations;
    public ProtectedCuboidRegion region;
    public Location initialLocation;

    public EventTask(EventManager eventManager, Configuration config, Plugin plugin, Economy economy) {
        this.eventManager = eventManager;
        this.config = config;
        this.plugin = plugin;
        this.economy = economy;
    }

    @Override
    public void run() {
        switch (eventManager.getState()) {
            case NONE:
                if (locations != null) {
                    locations = null;
                }
                if (initialLocation != null) {
                    initialLocation = null;
                }
                if (bossBar != null) {
                    bossBar.getBukkitBossBar().removeAll();
                    bossBar = null;
                }
                // The counter keeps advancing in NONE, so time also passes between events.
                eventManager.addCurrentTime(1);
                break;
            case WAITING:
                eventManager.addCurrentTime(1);
                // Uses equality, so the switch fires only on the run where the count equals
                // time.wait. For example, with time.wait at 60, the 60th counted run starts the
                // game.
                if (eventManager.getCurrentTime() == config.getInt("time.wait")) {
                    eventManager.start(region, locations);
                    // The waiting bar's viewers are removed before the bar is replaced, so they
                    // don't keep seeing it next to the in-game bar.
                    bossBar.getBukkitBossBar().removeAll();
                    bossBar = new EventBossBar(BossBarUtility.parse(config.getConfigurationSection("bossbar.ingame")),
                            StringUtility.color(config.getString("bossbar.ingame.title")));
                } else {
                    // Fills %x%, %y% and %z% with the start block coordinates and %time% with the
                    // remaining wait. Progress is elapsed divided by time.wait, so 15 of 60 gives
                    // 0.25.
                    BossBarUtility.showBossBar(bossBar.getBukkitBossBar(), bossBar.getTitle().replace("%x%", String.valueOf(initialLocation.getBlockX()))
                            .replace("%y%", String.valueOf(initialLocation.getBlockY()))
                            .replace("%z%", String.valueOf(initialLocation.getBlockZ())).replace("%time%", TimeUtility.getTimeLeft(config.getInt("time.wait") - eventManager.getCurrentTime())), (double) eventManager.getCurrentTime() / config.getInt("time.wait"));
                }
                break;
            case IN_GAME:
                eventManager.addCurrentTime(1);
                if (eventManager.getCurrentTime() == config.getInt("time.duration")) {
                    eventManager.stop();
                } else {
                    EventSession session = eventManager.getSession();
                    if (session != null) {
                        // A leader who has left the region loses the role. At this point the
                        // player set has not yet been refreshed for this run, so the pick may land
                        // on the same player again.
                        if (session.getLeader() != null && !session.containsInRegion(session.getLeader().getPlayer().getLocation())) {
                            session.changeLeader();
                        }
                        // Covers a session that has no leader yet, and also the case where the
                        // earlier pick found nobody even though players have joined since.
                        if (session.getLeader() == null && !session.getPlayers().isEmpty()) {
                            session.changeLeader();
                        }
                    }
                    if (session != null && session.getLeader() != null) {
                        EventLeader leader = session.getLeader();
                        ItemStack itemStack = new ItemStack(Material.GOLD_BLOCK);
                        // Any helmet other than the gold block is replaced.
                        if (leader.getPlayer().getInventory().getHelmet() == null ||
                        leader.getPlayer().getInventory().getHelmet().getType() != Material.GOLD_BLOCK) {
                            leader.getPlayer().getInventory().setHelmet(itemStack);
                        }
                        // Shows and deposits the leader's current income, then calls addIncome(1),
                        // so the next run pays from the updated value.
                        leader.getPlayer().spigot().sendMessage(ChatMessageType.ACTION_BAR, new TextComponent(StringUtility.color(config.getString("action-bar").replace("%money%", String.valueOf(leader.getIncome())))));
                        economy.depositPlayer(leader.getPlayer(), leader.getIncome());
                        leader.addIncome(1);
                    }
                    // Rebuilds the session's player set from each online player's position:
                    // entering the region adds the player and leaving removes them. The result
                    // feeds the leader choice on the next run.
                    Bukkit.getOnlinePlayers().forEach(player -> {
                        assert session != null;
                        if (session.containsInRegion(player.getLocation())) {
                            if (!session.getPlayers().contains(player)) {
                                session.addPlayer(player);
                            }
                        }
                        if (!session.containsInRegion(player.getLocation())) {
                            if (session.getPlayers().contains(player)) {
                                session.deletePlayer(player);
                            }
                        }
                    });
                    // Progress is elapsed divided by time.duration, so 30 of 120 gives 0.25.
                    // %time% receives time.duration minus elapsed.
                    BossBarUtility.showBossBar(bossBar.getBukkitBossBar(), bossBar.getTitle().replace("%x%", String.valueOf(initialLocation.getBlockX()))
                            .replace("%y%", String.valueOf(initialLocation.getBlockY()))
                            .replace("%z%", String.valueOf(initialLocation.getBlockZ())).replace("%time%", TimeUtility.getTimeLeft(config.getInt("time.duration") - eventManager.getCurrentTime())), (double) eventManager.getCurrentTime() / config.getInt("time.duration"));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns null after a NONE run has cleared the locations.
     */
    public Set<EventLocation> getLocations() {
        return locations;
    }

    public EventBossBar getBossBar() {
        return bossBar;
    }
}
