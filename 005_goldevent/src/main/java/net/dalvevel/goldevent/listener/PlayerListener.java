/*
 * Keeps the running EventSession in step with what players do. Survival-mode movement adds players
 * who enter the region and drops those who leave, and it hands leadership on when the leader walks
 * out or there is none. Deaths and quits of the leader also pass leadership on. Blocks tagged
 * "golden" cannot be damaged or broken, and the leader cannot click gold-block items. Every
 * session-based handler does nothing while no session exists.
 */
package net.dalvevel.goldevent.listener;

import lombok.NonNull;
import lombok.RequiredArgsConstructor;

import net.dalvevel.goldevent.manager.EventManager;
import net.dalvevel.goldevent.model.EventLeader;
import net.dalvevel.goldevent.model.EventSession;
import net.dalvevel.goldevent.utility.LocationUtility;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockDamageEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;

@RequiredArgsConstructor
public class PlayerListener implements Listener {
    private final EventManager eventManager;

    @EventHandler
    private void onMove(PlayerMoveEvent event) {
        // Moves for which compareLocation returns true, and players not in survival mode, are
        // ignored before the session is looked at.
        if (LocationUtility.compareLocation(event.getFrom(), event.getTo()) ||
                event.getPlayer().getGameMode() != GameMode.SURVIVAL) return;
        EventSession session = eventManager.getSession();
        // checkSession returns true only when there is no session. When it returns false, it may
        // already have dropped a leader standing outside the region and picked a new one.
        if (session == null || checkSession(event.getPlayer())) return;

        Player player = event.getPlayer();
        if (session.containsInRegion(player.getLocation()) && player.isFlying())
            player.setFlying(false);
        // The contains checks make adding and removing happen only on crossing the region edge,
        // not on every move.
        if (session.containsInRegion(player.getLocation()) &&
                !session.getPlayers().contains(player)) session.addPlayer(player);
        if (!session.containsInRegion(player.getLocation()) &&
                session.getPlayers().contains(player)) session.deletePlayer(player);
        if (session.getLeader() != null &&
                session.getLeader().getPlayer().equals(event.getPlayer()) &&
                !session.containsInRegion(player.getLocation())) session.changeLeader();
        // With no leader, any participant's next move triggers a new pick.
        if (session.getLeader() == null &&
                session.getPlayers().contains(event.getPlayer())) session.changeLeader();
    }

    @EventHandler
    public void onDestroy(BlockDamageEvent e) {
        // Cancelling the damage stops mining from starting, and the break handler below also
        // catches breaks that skip damage.
        if (e.getBlock().hasMetadata("golden")) {
            e.setCancelled(true);
        }
    }

    @EventHandler
    public void onDestroyBlock(BlockBreakEvent e) {
        if (e.getBlock().hasMetadata("golden")) {
            e.setCancelled(true);
        }
    }

    @EventHandler
    private void onDeath(EntityDeathEvent event) {
        if (!(event.getEntity() instanceof Player)) return;
        Player player = (Player) event.getEntity();
        Player killer = player.getKiller();
        EventSession session = eventManager.getSession();
        if (session == null) return;
        // With a leader, only the leader's death matters. With no leader, any player's death goes
        // on to pick or set one.
        if (session.getLeader() != null &&
                !session.getLeader().getPlayer().equals(player)) return;
        // A killer becomes leader directly, once the old leader has the stored helmet back;
        // otherwise a new leader is picked.
        if (killer != null) {
            if (session.getLeader() != null)
                session.getLeader().getPlayer().getInventory().setHelmet(session.getLeader().getHelmet());
            session.setLeader(killer);
        } else
            session.changeLeader();
    }

    @EventHandler
    private void onQuit(PlayerQuitEvent event) {
        EventSession session = eventManager.getSession();
        if (session == null) return;
        // A player who quits leaves the session; a leader who quits is also replaced.
        session.deletePlayer(event.getPlayer());
        if (session.getLeader() != null &&
                session.getLeader().getPlayer().equals(event.getPlayer())) {
            session.changeLeader();
        }
    }

    @EventHandler
    private void onClick(InventoryClickEvent event) {
        EventSession session = eventManager.getSession();
        if (session == null) return;
        EventLeader leader = session.getLeader();
        Player player = (Player) event.getWhoClicked();
        // Only the leader is blocked, and only for clicks on a gold-block item.
        if (leader != null &&
                leader.getPlayer().equals(player) &&
                event.getCurrentItem() != null &&
                event.getCurrentItem().getType() == Material.GOLD_BLOCK) event.setCancelled(true);
    }

    private boolean checkSession(@NonNull Player player) {
        EventSession session = eventManager.getSession();
        if (session == null) return true;
        if (session.getLeader() != null &&
                session.getLeader().getPlayer().equals(player) &&
                !session.containsInRegion(player.getLocation())) {
            session.deletePlayer(player);
            session.changeLeader();
        }
        return false;
    }
}
