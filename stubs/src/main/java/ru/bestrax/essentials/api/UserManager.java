// Stand-in for Essentials' user manager: one user per player.
package ru.bestrax.essentials.api;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;

public class UserManager {

    private final Map<UUID, User> users = new HashMap<>();

    public User getUser(Player player) {
        return users.computeIfAbsent(player.getUniqueId(), id -> new User(player));
    }

}
