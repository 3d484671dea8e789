/*
 * Gives every player within a cube around the damaged entity the same list of potion effects. The
 * effects are read from the "list" parameter and the reach from "radius".
 */
package ru.dorvilia.lcbosses.ability.types;

import java.util.List;
import java.util.stream.Collectors;

import lombok.NonNull;

import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

import ru.dorvilia.lcbosses.ability.AbstractAbility;
import ru.dorvilia.lcbosses.parameter.annotation.MultipleParameters;
import ru.dorvilia.lcbosses.parameter.annotation.SingleParameter;
import ru.dorvilia.lcbosses.parameter.impl.IntParameter;
import ru.dorvilia.lcbosses.parameter.impl.StringListParameter;

@MultipleParameters(parameters = {@SingleParameter(parameterName = "list", type = StringListParameter.class), @SingleParameter(parameterName = "radius", type = IntParameter.class)})
public class AbilityEffectRadius extends AbstractAbility {

    @Override
    public void execute(@NonNull EntityDamageByEntityEvent e) {
        // The one radius serves as all three half-extents, so radius 5 covers a box 10 blocks on
        // each side.
        Integer radius = parameterService.getInt("radius").getValue();
        // entries have the form NAME:seconds:amplifier
        List<PotionEffect> effects = parameterService.getStringList("list").getValue()
                .stream()
                .map(potionName -> {
                    // For "SPEED:5:1" this gives SPEED for 5 * 20 = 100 ticks at amplifier 1. An
                    // entry with fewer than three parts throws ArrayIndexOutOfBoundsException, and
                    // a non-numeric part throws NumberFormatException.
                    String[] potionNameArr = potionName.split(":");
                    return new PotionEffect(PotionEffectType.getByName(potionNameArr[0]),
                            Integer.parseInt(potionNameArr[1]) * 20,
                            Integer.parseInt(potionNameArr[2]));
                })
                .collect(Collectors.toList());

        // The effect list is rebuilt on every call. getNearbyEntities leaves out the damaged
        // entity itself.
        e.getEntity().getNearbyEntities(radius, radius, radius)
                .forEach(entity -> {
                    // Entities other than players are skipped.
                    if (entity instanceof Player) ((Player) entity).addPotionEffects(effects);
                });
    }

}
