// Stand-in for Bukkit's potion effect types: the ones the plug-ins, their configs and tests name.
package org.bukkit.potion;

import java.util.Arrays;

public enum PotionEffectType {
    DAMAGE_RESISTANCE,
    POISON,
    SLOW,
    SPEED;

    /**
     * The type of that name, ignoring case, or null.
     */
    public static PotionEffectType getByName(String name) {
        return Arrays.stream(values()).filter(type -> type.name().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

}
