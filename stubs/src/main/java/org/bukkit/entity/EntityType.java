// Stand-in for Bukkit's entity types: the ones the plug-ins and their configs name.
package org.bukkit.entity;

public enum EntityType {
    DROPPED_ITEM,
    ENDER_CRYSTAL,
    FIREBALL,
    PLAYER,
    PRIMED_TNT,
    ZOMBIE
}
