// Stand-in for Bukkit's sounds: the ones the plug-ins and their configs name.
package org.bukkit;

public enum Sound {
    BLOCK_GLASS_BREAK,
    ENTITY_LIGHTNING_BOLT_THUNDER,
    ENTITY_PLAYER_LEVELUP
}
