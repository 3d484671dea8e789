// Stand-in for TCCR's storage: one combat user per player.
package me.qamulex.tccr;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;

public class Storage {

    private final Map<UUID, User> users = new HashMap<>();

    public User getUser(Player player) {
        return users.computeIfAbsent(player.getUniqueId(), id -> new User());
    }

}
