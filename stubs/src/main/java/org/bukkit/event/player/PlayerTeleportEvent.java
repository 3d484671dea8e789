// Stand-in for Bukkit's event of a player's teleport, which is a move too.
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class PlayerTeleportEvent extends PlayerMoveEvent {

    public PlayerTeleportEvent(Player player, Location from, Location to) {
        super(player, from, to);
    }

}
