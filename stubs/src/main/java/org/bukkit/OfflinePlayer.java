// Stand-in for Bukkit's offline player: a player known by id, online or not.
package org.bukkit;

import java.util.UUID;

public interface OfflinePlayer {

    UUID getUniqueId();

    String getName();

}
