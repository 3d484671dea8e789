// Stand-in for Bukkit's event fired before a player's command runs; a cancelled one does not run.
package org.bukkit.event.player;

import lombok.Getter;
import lombok.Setter;

import org.bukkit.entity.Player;

@Getter
public class PlayerCommandPreprocessEvent extends PlayerEvent {

    /**
     * The command line with its leading "/".
     */
    private final String message;
    @Setter
    private boolean cancelled;

    public PlayerCommandPreprocessEvent(Player player, String message) {
        super(player);
        this.message = message;
    }

}
