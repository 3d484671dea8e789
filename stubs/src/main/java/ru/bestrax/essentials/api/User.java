// Stand-in for an Essentials user: flight, and Essentials' own teleports.
package ru.bestrax.essentials.api;

import lombok.AllArgsConstructor;
import lombok.Getter;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;

import ru.bestrax.essentials.api.events.UserTeleportEvent;

@Getter
@AllArgsConstructor
public class User {

    private final Player player;

    /**
     * Turns flight on or off; the second flag changes nothing here.
     */
    public void setFly(boolean fly, boolean notify) {
        player.setFlying(fly);
    }

    /**
     * An Essentials teleport (/home, /tpa): UserTeleportEvent first, then the player's own teleport
     * unless it was cancelled.
     */
    public boolean teleport(Location to) {
        UserTeleportEvent event = new UserTeleportEvent(this, player.getLocation(), to);
        Bukkit.getPluginManager().callEvent(event);
        return !event.isCancelled() && player.teleport(to);
    }

}
