// Stand-in for Bukkit's materials: the ones the plug-ins, their configs and the flat sea name.
package org.bukkit;

public enum Material {
    AIR,
    DIAMOND,
    GOLD_BLOCK,
    GOLDEN_HELMET,
    IRON_SWORD,
    STONE,
    TOTEM_OF_UNDYING,
    WATER
}
