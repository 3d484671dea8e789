// Stand-in for Bukkit's materials: the ones the plug-ins, their configs and the flat sea name.
package org.bukkit;

import java.util.Arrays;

public enum Material {
    AIR,
    COBWEB,
    DIAMOND,
    GOLD_BLOCK,
    GOLDEN_HELMET,
    ICE,
    IRON_SWORD,
    STONE,
    TOTEM_OF_UNDYING,
    WATER;

    /**
     * The material of exactly that name, or null.
     */
    public static Material getMaterial(String name) {
        return Arrays.stream(values()).filter(material -> material.name().equals(name)).findFirst().orElse(null);
    }

}
