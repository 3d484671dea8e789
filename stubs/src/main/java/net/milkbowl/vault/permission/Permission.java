// Stand-in for Vault's permission provider: each player's groups, kept in memory.
package net.milkbowl.vault.permission;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;

public class Permission {

    private final Map<UUID, List<String>> groups = new HashMap<>();

    /**
     * The player's first group, or "default" for a player in none.
     */
    public String getPrimaryGroup(Player player) {
        List<String> playerGroups = groups.getOrDefault(player.getUniqueId(), List.of("default"));
        return playerGroups.isEmpty() ? "default" : playerGroups.get(0);
    }

    public boolean playerAddGroup(Player player, String group) {
        return groups.computeIfAbsent(player.getUniqueId(), id -> new ArrayList<>()).add(group);
    }

}
