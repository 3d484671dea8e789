/*
 * Enforces event rules on players by reacting to Bukkit events and reading the shared state of an
 * EventManager. Each handler first checks that the event is active and that the player is a
 * member, or that the player is in the event world, before it acts. Worlds are matched by name,
 * ignoring case. Lethal damage to a member is cancelled and passed to onDeathMember as an
 * elimination. A quit is passed to onQuitMember, and the state that call stores in
 * getMembersQuitData is restored here when the player joins again. Commands, cross-world teleports
 * and opening inventories are blocked, with messages taken from the plugin config.
 */
package net.dalvevel.events.event;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import lombok.AllArgsConstructor;

import net.dalvevel.events.data.MemberData;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.StringUtil;

import ru.bestrax.essentials.api.events.UserTeleportEvent;

@AllArgsConstructor
public class EventListener implements Listener {
    private final JavaPlugin plugin;
    private final EventManager eventManager;

    /**
     * Applies to every player in the event world while the event runs, not only to members.
     * Holders of lcevents.bypass are never blocked.
     */
    @EventHandler
    public void onCommand(PlayerCommandPreprocessEvent e) {
        if (eventManager.isActive() && e.getPlayer().getWorld().getName().equalsIgnoreCase(eventManager.getEventData().getLocation().getWorld().getName())) {
            // An entry matches as a prefix of the whole message, ignoring case and including the
            // slash. The entry "/msg" lets "/MSG bob hi" through, and also "/msgs".
            List<String> allowedCommands = plugin.getConfig().getStringList("allowedCommands");
            // A command passes if it matches any entry of the allowed list
            boolean allowed = allowedCommands.isEmpty()
                    || allowedCommands.stream().anyMatch(cmd -> StringUtil.startsWithIgnoreCase(e.getMessage(), cmd));
            if (!allowed && !e.getPlayer().hasPermission("lcevents.bypass")) {
                e.getPlayer().sendMessage(net.dalvevel.events.util.StringUtil.color(plugin.getConfig().getString("messages.noCommands")));
                e.setCancelled(true);
            }
        }
    }

    /**
     * Players who are not members are ignored, so quitting while outside the event changes
     * nothing.
     */
    @EventHandler
    public void onQuit(PlayerQuitEvent e) {
        if (!eventManager.isActive()) return;
        if (eventManager.getMembers().contains(e.getPlayer())) {
            eventManager.onQuitMember(e.getPlayer());
        }
    }

    /**
     * Covers teleports raised through the essentials user API. A member may not leave the event
     * world for another world. Teleports inside the same world are not checked here.
     */
    @EventHandler
    public void onEssentialsTeleport(UserTeleportEvent e) {
        Player player = e.getUser().getPlayer();
        if (eventManager.isActive() && eventManager.getMembers().contains(player)) {
            if (e.getFrom().getWorld().getName().equalsIgnoreCase(eventManager.getEventData().getLocation().getWorld().getName())) {
                if (!e.getTo().getWorld().getName().equalsIgnoreCase(e.getFrom().getWorld().getName())) {
                    player.sendMessage(net.dalvevel.events.util.StringUtil.color(plugin.getConfig().getString("messages.noTeleport")));
                    e.setCancelled(true);
                }
            }
        }
    }

    /**
     * A member leaving the event world for another world is stopped with a message. A teleport
     * inside the event world is cancelled silently if its target lies outside that world's border.
     */
    @EventHandler
    public void onTeleport(PlayerTeleportEvent e) {
        if (eventManager.isActive() && eventManager.getMembers().contains(e.getPlayer())) {
            if (e.getFrom().getWorld().getName().equalsIgnoreCase(eventManager.getEventData().getLocation().getWorld().getName())) {
                if (!e.getTo().getWorld().getName().equalsIgnoreCase(e.getFrom().getWorld().getName())) {
                    e.setCancelled(true);
                    e.getPlayer().sendMessage(net.dalvevel.events.util.StringUtil.color(plugin.getConfig().getString("messages.noTeleport")));
                } else {
                    if (!e.getTo().getWorld().getWorldBorder().isInside(e.getTo())) {
                        e.setCancelled(true);
                    }
                }
            }
        }
    }

    /**
     * Runs on every join, whether or not an event is active. State saved by onQuitMember is
     * restored first, in the same steps that removeMember uses, and the entry is removed so it is
     * applied only once.
     */
    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
        UUID uuid = e.getPlayer().getUniqueId();
        Player player = e.getPlayer();
        if (eventManager.getMembersQuitData().containsKey(uuid)) {
            MemberData memberData = eventManager.getMembersQuitData().get(uuid);
            player.getInventory().clear();
            player.teleport(memberData.getLocation());
            player.getInventory().setContents(memberData.getInventoryContents());
            player.getActivePotionEffects().forEach(potionEffect -> {
                player.removePotionEffect(potionEffect.getType());
            });
            player.setHealth(20);
            player.setInvulnerable(false);
            player.setFireTicks(0);
            eventManager.getMembersQuitData().remove(uuid);
        }
        // This check does not look at isActive, so between events a non-bypass player who logs in
        // inside the event world is also sent to spawn.
        if (eventManager.getEventData().getLocation().getWorld().getName().equalsIgnoreCase(e.getPlayer().getWorld().getName())) {
            if (e.getPlayer().hasPermission("lcevents.bypass")) {
                return;
            }
            e.getPlayer().sendMessage(net.dalvevel.events.util.StringUtil.color(plugin.getConfig().getString("messages.noWorld")));
            // The spawn command runs from the console with the player's name filled in.
            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), String.format("cmi spawn %s", e.getPlayer().getName()));
        }
    }

    @EventHandler
    public void onDamageDeath(EntityDamageEvent e) {
        if (!(e.getEntity() instanceof Player)) return;
        Player player = (Player) e.getEntity();
        if (eventManager.isActive()) {
            // With a totem of undying in either hand, the damage is left to the game and is not
            // turned into an elimination.
            if (player.getInventory().getItemInMainHand().getType() == Material.TOTEM_OF_UNDYING ||
                    player.getInventory().getItemInOffHand().getType() == Material.TOTEM_OF_UNDYING) {
                return;
            }
            // EntityDamageByEntityEvent is also an EntityDamageEvent, so player hits reach this
            // handler too. Skipping them leaves those to onDeath, so one hit is not counted twice.
            // Other lethal damage, a mob's hit among it, is cancelled and becomes an elimination
            // instead of a real death.
            if (!(e instanceof EntityDamageByEntityEvent && ((EntityDamageByEntityEvent) e).getDamager() instanceof Player)) {
                // The check uses damage after reductions. At 6 health, a hit of 8 gives -2 and a
                // hit of 6 gives 0, and both count as lethal, while a hit of 5 leaves 1 and
                // passes.
                if ((player.getHealth() - e.getFinalDamage() <= 0) && eventManager.getMembers().contains(player)) {
                    e.setCancelled(true);
                    eventManager.onDeathMember(player);
                }
            }
        }
    }

    /**
     * Handles lethal player-on-player hits against members. The hit is cancelled, so the victim
     * never really dies, and onDeathMember decides whether the victim is removed or placed.
     */
    @EventHandler
    public void onDeath(EntityDamageByEntityEvent e) {
        if ((e.getDamager() instanceof Player && e.getEntity() instanceof Player)) {
            Player player = (Player) e.getEntity();
            Player damager = (Player) e.getDamager();
            if (eventManager.isActive()) {
                if (player.getInventory().getItemInMainHand().getType() == Material.TOTEM_OF_UNDYING ||
                        player.getInventory().getItemInOffHand().getType() == Material.TOTEM_OF_UNDYING) {
                    return;
                }
                if ((player.getHealth() - e.getFinalDamage() <= 0) && eventManager.getMembers().contains(player)) {
                    // As a reward for the elimination, each armor piece the attacker wears gets
                    // damage 0 and the pieces are written back, which fully repairs them.
                    ItemStack[] armor = damager.getInventory().getArmorContents().clone();
                    Arrays.stream(armor).filter(armorItem -> armorItem != null).forEach(armorItem -> armorItem.setDurability((short) 0));
                    damager.getInventory().setArmorContents(armor);
                    e.setCancelled(true);
                    eventManager.onDeathMember(player);
                }
            }
        }
    }

    /**
     * Members without lcevents.bypass cannot open any inventory while the event runs. Viewers that
     * are not players are ignored.
     */
    @EventHandler
    public void onOpen(InventoryOpenEvent e) {
        if (!(e.getPlayer() instanceof Player)) return;
        Player player = (Player) e.getPlayer();
        if (eventManager.isActive() && eventManager.getMembers().contains(player)) {
            if (e.getPlayer().hasPermission("lcevents.bypass")) return;
            e.getPlayer().sendMessage(net.dalvevel.events.util.StringUtil.color(plugin.getConfig().getString("messages.noMenu")));
            e.setCancelled(true);
        }
    }
}
