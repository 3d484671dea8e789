/*
 * Runs one event through three phases. start opens a queue, during which members join through
 * addMember. A once-per-second task starts combat when the queue is full, or when time runs out
 * with enough members, and otherwise it stops the event. startPvp shows a ten-second countdown,
 * then makes members vulnerable and starts zone movement. Each member's inventory and location are
 * saved on join and restored on removal. Eliminations fill the winners map by how many members
 * remain, until endEvent announces the places, runs rewards and calls stop, which resets
 * everything.
 */
package net.dalvevel.events.event.impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import lombok.Getter;
import lombok.NonNull;

import net.dalvevel.events.data.EventData;
import net.dalvevel.events.data.MemberData;
import net.dalvevel.events.event.EventManager;
import net.dalvevel.events.util.StringUtil;
import net.dalvevel.events.zone.ZoneManager;
import net.dalvevel.events.zone.impl.SimpleZoneManager;

import org.apache.commons.lang.StringUtils;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Sound;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

import ru.bestrax.essentials.api.EssentialsApi;

@Getter
public class SimpleEventManager implements EventManager {
    private final JavaPlugin plugin;
    private final EventData eventData;
    private final BossBar bossBar;
    /**
     * Inventory and location saved by addMember and consumed by removeMember. Every current member
     * needs an entry here.
     */
    private final Map<UUID, MemberData> membersData;
    /**
     * Filled by onQuitMember and emptied only when the player rejoins. stop does not clear it, so
     * a quitter's saved state outlasts the event.
     */
    private final Map<UUID, MemberData> membersQuitData;
    /**
     * Maps place number to player. Configured places start as null and stay null if nobody takes
     * them. Places 1 and 2 can be set even if the config does not list them.
     */
    private final Map<Integer, Player> winners;
    private final List<Player> members;
    private final ZoneManager zoneManager;
    private AtomicInteger secondsForStart;
    /**
     * active is true from start until stop. queue is true only while players may join. countdown
     * is true only during startPvp's ten seconds.
     */
    private boolean active;
    private boolean queue;
    private boolean countdown;
    private BukkitTask queueTask;
    private BukkitTask startTask;

    public SimpleEventManager(@NonNull JavaPlugin plugin, @NonNull EventData eventData) {
        this.plugin = plugin;
        this.eventData = eventData;
        // BarColor.valueOf throws if bossbar.color is not a BarColor constant name, so a bad
        // config fails at construction.
        this.bossBar = Bukkit.createBossBar(
                StringUtil.color(plugin.getConfig().getString("bossbar.title")),
                BarColor.valueOf(plugin.getConfig().getString("bossbar.color")),
                BarStyle.SOLID);
        membersQuitData = new HashMap<>(eventData.getMaxMembers());
        membersData = new HashMap<>(eventData.getMaxMembers());
        winners = new HashMap<>(eventData.getMaxMembers());
        members = new ArrayList<>(eventData.getMaxMembers());
        zoneManager = new SimpleZoneManager(plugin, eventData);
    }

    @Override
    public void start() {
        active = true;
        queue = true;
        // Every numeric key under "winners" becomes an empty place. A key such as "top" is logged
        // and skipped.
        plugin.getConfig().getConfigurationSection("winners").getKeys(false).forEach(place -> {
            if (!StringUtils.isNumeric(place)) {
                plugin.getLogger().warning(String.format("Place %s invalid! (not numeric)", place));
                return;
            }
            winners.put(Integer.valueOf(place), null);
        });
        // A fresh counter for each start, so a new event never inherits the count left by the last
        // one.
        secondsForStart = new AtomicInteger(eventData.getSecondsForStart());
        sendMessageAll(plugin.getConfig().getStringList("messages.eventStartQueue"));
        Bukkit.getOnlinePlayers().forEach(player -> player.playSound(player.getLocation(), Sound.ENTITY_LIGHTNING_BOLT_THUNDER, 100, 50));
        queueTask = new BukkitRunnable() {
            @Override
            public void run() {
                // A full queue starts combat at once, without waiting for the timer.
                if (members.size() == eventData.getMaxMembers()) {
                    startPvp();
                    sendMessageAll(plugin.getConfig().getStringList("messages.eventStartNormal"));
                    cancel();
                    return;
                }
                // getAndDecrement reads the value before lowering it. With secondsForStart 60, the
                // runs at 1, 2, … seconds see 60, 59, … down to 0, so the decision falls on the
                // 61st run, about 61 seconds after start.
                if (secondsForStart.getAndDecrement() <= 0) {
                    if (members.size() >= eventData.getMinMembers()) {
                        startPvp();
                        sendMessageAll(plugin.getConfig().getStringList("messages.eventStartLess"));
                        cancel();
                        return;
                    }
                    sendMessageAll(plugin.getConfig().getStringList("messages.eventStopLessMembers"));
                    // stop() cancels queueTask, which is this task, so no cancel() is needed
                    // here.
                    stop();
                }
            }
        }.runTaskTimer(plugin, 20, 20);
    }

    /**
     * Does nothing if no event is active. Otherwise it restores all members, cancels both tasks,
     * clears per-event state and resets the zone.
     */
    @Override
    public void stop() {
        if (!isActive()) return;
        // removeMember removes entries from members, so the loop runs over a copy. This must
        // happen before membersData.clear(), because each removal reads its saved data.
        List<Player> membersCopy = new ArrayList<>(members);
        membersCopy.forEach(this::removeMember);
        active = false;
        queue = false;
        if (queueTask != null) {
            queueTask.cancel();
        }
        if (startTask != null) {
            startTask.cancel();
        }
        countdown = false;
        // Clears dropped items from the whole event world so they do not carry over into the next
        // event.
        eventData.getLocation().getWorld().getEntities().forEach(entity -> {
            if (entity.getType() == EntityType.DROPPED_ITEM) {
                entity.remove();
            }
        });
        members.clear();
        membersData.clear();
        winners.clear();
        zoneManager.resetZone();
    }

    private void startPvp() {
        queue = false;
        countdown = true;
        // Shows titles 10 down to 1, one per second. The 11th run ends invulnerability, resets
        // health, and runs each configured command with the player's name in place of %s.
        AtomicInteger seconds = new AtomicInteger(10);
        startTask = new BukkitRunnable() {
            @Override
            public void run() {
                // commandConfig is copied into a separate list, and a null from the config leaves
                // that list empty.
                if (seconds.get() <= 0) {
                    List<String> commands = new ArrayList<>();
                    List<String> commandConfig = plugin.getConfig().getStringList("eventCommandsForMember");
                    String pvpMessage = StringUtil.color(plugin.getConfig().getString("messages.pvpStarted"));
                    if (commandConfig != null) {
                        commands.addAll(commandConfig);
                    }
                    members.forEach(player -> {
                        player.setInvulnerable(false);
                        player.setHealth(20);
                        player.sendMessage(pvpMessage);
                        // Each command goes through String.format with the player's name, so a %s
                        // in it becomes that name. A command without %s runs unchanged.
                        commands.forEach(cmd -> Bukkit.dispatchCommand(Bukkit.getConsoleSender(), String.format(cmd, player.getName())));
                    });
                    countdown = false;
                    // The zone starts moving only after combat begins, not during the queue or the
                    // countdown.
                    zoneManager.startMove();
                    cancel();
                } else {
                    members.forEach(player -> {
                        player.sendTitle("§a" + seconds.get(), "", 20, 40, 20);
                    });
                    seconds.getAndDecrement();
                }
            }
        }.runTaskTimer(plugin, 20, 20);
    }

    /**
     * Announces every place and then calls stop, which returns all remaining members to their
     * saved state.
     */
    private void endEvent() {
        sendMessageAll(plugin.getConfig().getStringList("messages.eventEndHeader"));
        winners.forEach((place, memberWinner) -> {
            if (memberWinner != null) {
                // Both the display text and the rewards read winners.<place>.* keys. Place 1 or 2
                // added in onDeathMember but missing from the config has no text there.
                sendMessageAll(plugin.getConfig().getString(String.format("winners.%d.text", place))
                        .replace("%winner%", memberWinner.getDisplayName()));
                // Reward commands run from the console with %winner% replaced by the player's
                // name, not the display name.
                plugin.getConfig().getStringList(String.format("winners.%d.reward", place)).forEach(cmd -> {
                    Bukkit.dispatchCommand(Bukkit.getConsoleSender(), cmd.replace("%winner%", memberWinner.getName()));
                });
            } else {
                sendMessageAll(plugin.getConfig().getString(String.format("winners.%d.text", place))
                        .replace("%winner%", ChatColor.RED + "Нету"));
            }
        });
        sendMessageAll(plugin.getConfig().getStringList("messages.eventEndFooter"));
        stop();
    }

    /**
     * Once the member count has reached maxMembers, the call is silently ignored.
     */
    @Override
    public void addMember(@NonNull Player member) {
        if (members.size() < eventData.getMaxMembers()) {
            members.add(member);
            // The inventory array and the location are cloned, so later changes to the player do
            // not reach the copy that removeMember restores.
            membersData.put(member.getUniqueId(), new MemberData(member.getInventory().getContents().clone(), member.getLocation().clone()));
            EssentialsApi.getUserManager().getUser(member).setFly(false, false);
            // Members stay invulnerable through the queue and the countdown, until the final run
            // of startPvp clears it.
            member.setInvulnerable(true);
            member.setGameMode(GameMode.SURVIVAL);
            member.getInventory().clear();
            member.playSound(member.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 1, 1);
            member.getActivePotionEffects().forEach(potionEffect -> {
                member.removePotionEffect(potionEffect.getType());
            });
            int radius = 30;
            // The Y coordinate is unchanged, and X and Z each get a random offset from -30 to 30.
            // A center of (100, 64, 200) with offsets 12 and -7 gives (112, 64, 193).
            member.teleport(eventData.getLocation().clone().add(StringUtil.random(-radius, radius), 0, StringUtil.random(-radius, radius)));
            bossBar.addPlayer(member);
        }
    }

    /**
     * Precondition: the player must still have a membersData entry from addMember, because their
     * location and inventory are read from it.
     */
    @Override
    public void removeMember(@NonNull Player member) {
        members.remove(member);
        MemberData memberData = membersData.get(member.getUniqueId());
        member.getInventory().clear();
        member.teleport(memberData.getLocation());
        member.getInventory().setContents(memberData.getInventoryContents());
        member.getActivePotionEffects().forEach(potionEffect -> {
            member.removePotionEffect(potionEffect.getType());
        });
        member.setHealth(20);
        member.setInvulnerable(false);
        member.setFireTicks(0);
        membersData.remove(member.getUniqueId());
        bossBar.removePlayer(member);
    }

    /**
     * The count is taken before the dying member is removed. During the queue, a death only
     * removes the member.
     */
    @Override
    public void onDeathMember(@NonNull Player member) {
        if (!queue) {
            if (members.size() == 2) {
                // The survivor is found by comparing display names, ignoring case. If none
                // differs, place 1 is set to null.
                Player winner = members.stream().filter(player -> !player.getDisplayName().equalsIgnoreCase(member.getDisplayName())).findFirst().orElse(null);
                winners.put(1, winner);
                winners.put(2, member);
                endEvent();
                return;
            }
            // With one member left, that member is recorded as the winner.
            if (members.size() == 1) {
                winners.put(1, member);
                endEvent();
                return;
            }
            // A place is awarded when it equals the number still in play. With places 1–3 and five
            // members, the player who dies while three remain gets 3rd. The player who dies while
            // four remain gets no place, because place 4 is not set.
            if (winners.containsKey(members.size())) {
                winners.put(members.size(), member);
                removeMember(member);
                return;
            }
        }
        // Reached when a member dies during the queue, or when the current count has no matching
        // place.
        removeMember(member);
    }

    /**
     * The player is leaving, so nothing is restored here. The saved data moves to membersQuitData
     * for onJoin to apply later. A quitter never receives a place.
     */
    @Override
    public void onQuitMember(@NonNull Player member) {
        UUID uuid = member.getUniqueId();
        membersQuitData.put(uuid, membersData.get(uuid));
        membersData.remove(uuid);
        members.remove(member);
        bossBar.removePlayer(member);
        // Once the queue is over, a single remaining member wins by default and the event ends.
        if (!queue && members.size() == 1) {
            winners.put(1, members.get(0));
            endEvent();
            return;
        }
    }

    /**
     * Null is ignored, so a missing config list sends nothing. Each line is colored and sent to
     * every online player.
     */
    private void sendMessageAll(List<String> message) {
        if (message != null) {
            Bukkit.getOnlinePlayers().forEach(player -> message.forEach(line -> player.sendMessage(StringUtil.color(line))));
        }
    }

    private void sendMessageAll(String message) {
        if (message != null) {
            Bukkit.getOnlinePlayers().forEach(player -> player.sendMessage(StringUtil.color(message)));
        }
    }
}
