// Stand-in for Bukkit's biomes: the flat sea has only one.
package org.bukkit.block;

public enum Biome {
    OCEAN
}
