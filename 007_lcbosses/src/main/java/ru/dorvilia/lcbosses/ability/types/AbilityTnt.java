/*
 * Spawns a configured number of primed TNT at the damaged entity and then adjusts each one's
 * velocity from the entities around it.
 */
package ru.dorvilia.lcbosses.ability.types;

import lombok.NonNull;

import org.bukkit.entity.EntityType;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

import ru.dorvilia.lcbosses.ability.AbstractAbility;
import ru.dorvilia.lcbosses.parameter.annotation.MultipleParameters;
import ru.dorvilia.lcbosses.parameter.annotation.SingleParameter;
import ru.dorvilia.lcbosses.parameter.impl.IntParameter;

@MultipleParameters(parameters = {@SingleParameter(parameterName = "radius", type = IntParameter.class), @SingleParameter(parameterName = "quantity", type = IntParameter.class)})
public class AbilityTnt extends AbstractAbility {

    @Override
    public void execute(@NonNull EntityDamageByEntityEvent e) {
        // quantity is read on every pass; a value of 0 or below spawns nothing.
        for (int i = 0; i < parameterService.getInt("quantity").getValue(); i++) {
            TNTPrimed tnt = (TNTPrimed) e.getEntity().getWorld().spawnEntity(e.getEntity().getLocation(), EntityType.PRIMED_TNT);
            // 40 ticks is two seconds at the normal 20 ticks per second.
            tnt.setFuseTicks(40);
            Integer radius = parameterService.getInt("radius").getValue();
            // Each nearby entity overwrites the velocity again, so the TNT ends with the last
            // one's velocity. With nothing in range, it keeps its spawn velocity.
            tnt.getNearbyEntities(radius, radius, radius)
                    .forEach(entity -> tnt.setVelocity(entity.getVelocity()));
        }

    }
}
