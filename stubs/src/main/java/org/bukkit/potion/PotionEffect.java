// Stand-in for Bukkit's potion effect: a type, a duration in ticks and an amplifier.
package org.bukkit.potion;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class PotionEffect {

    private final PotionEffectType type;
    private final int duration;
    private final int amplifier;

}
