/*
 * Holds the state of one running event: the current leader, the starting and block locations, the
 * WorldGuard region, and the players inside that region. Players are added and removed as they
 * enter or leave the region, and the leader is always picked from that player set. changeLeader
 * gives the outgoing leader back the helmet saved for them before choosing a replacement.
 */
package net.dalvevel.goldevent.model;

import com.google.common.collect.Sets;
import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.Data;
import lombok.NonNull;

import org.bukkit.Location;
import org.bukkit.entity.Player;

@Data
public final class EventSession {

    private EventLeader leader;
    private final EventLocation initialLocation;
    private final Set<EventLocation> locations;
    private final ProtectedRegion region;
    private final Set<Player> players;

    public EventSession(final EventLeader leader, final EventLocation initialLocation, final Set<EventLocation> locations, final ProtectedRegion region) {
        players  = Sets.newHashSet();
        this.leader = leader;
        this.initialLocation = initialLocation;
        this.locations = locations;
        this.region = region;
    }

    public void addPlayer(@NonNull Player player) {
        if (!players.contains(player)) {
            players.add(player);
        }
    }

    public void deletePlayer(@NonNull Player player) {
        players.remove(player);
    }

    /**
     * Asks WorldGuard for every region that applies at the location's block in its world, and
     * returns true if any of them equals this session's region.
     */
    public boolean containsInRegion(@NonNull Location location) {
        return !WorldGuard.getInstance().getPlatform().getRegionContainer().get(BukkitAdapter.adapt(location.getWorld()))
                .getApplicableRegions(BlockVector3.at(location.getX(), location.getY(), location.getZ())).getRegions()
                .stream().filter(region -> region.equals(this.region)).collect(Collectors.toList()).isEmpty();
    }

    public void setLeader(@NonNull Player leader) {
        // Passes the player's current helmet into the new EventLeader, and changeLeader hands it
        // back through leader.getHelmet().
        this.leader = new EventLeader(leader, 1, leader.getInventory().getHelmet());
    }

    public void changeLeader() {
        if (leader != null) {
            leader.getPlayer().getInventory().setHelmet(leader.getHelmet());
        }
        // findAny on a HashSet has no set order, so the new leader can be any player in the set,
        // including the previous leader if they are still in it. An empty set clears the leader.
        Optional<Player> player = players.stream().findAny();
        if (player.isPresent()) {
            setLeader(player.get());
        } else {
            this.leader = null;
        }
    }
}
