// Stand-in for Bukkit's event of a player moving; a cancelled move does not happen.
package org.bukkit.event.player;

import lombok.Getter;
import lombok.Setter;

import org.bukkit.Location;
import org.bukkit.entity.Player;

@Getter
public class PlayerMoveEvent extends PlayerEvent {

    private final Location from;
    private final Location to;
    @Setter
    private boolean cancelled;

    public PlayerMoveEvent(Player player, Location from, Location to) {
        super(player);
        this.from = from;
        this.to = to;
    }

}
