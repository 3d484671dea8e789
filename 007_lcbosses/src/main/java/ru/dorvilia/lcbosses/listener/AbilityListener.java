/*
 * Scales the damage players take from fireballs tagged with "lcability" metadata by the damage
 * multiplier of the ability named in that tag. Every other damage event passes unchanged.
 */
package ru.dorvilia.lcbosses.listener;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Fireball;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

import ru.dorvilia.lcbosses.ability.Ability;
import ru.dorvilia.lcbosses.ability.manager.AbilityManager;

public class AbilityListener implements Listener {

    private final AbilityManager abilityManager;

    @EventHandler
    public void onDamage(EntityDamageByEntityEvent e) {
        if (!(e.getEntity() instanceof Player)) {
            return;
        }
        Entity entity = e.getDamager();
        if (!(entity instanceof Fireball)) {
            return;
        }
        // Only fireballs carrying this tag count; ordinary fireballs keep their damage.
        if (!entity.hasMetadata("lcability")) {
            return;
        }
        // The first metadata value is the ability name. The multiplier scales the damage, e.g.
        // 4.0 × 1.5 = 6.0.
        Ability ability = abilityManager.getAbility(entity.getMetadata("lcability").get(0).asString());
        // The ability name must be known to the manager and the ability must declare
        // damageMultiplier as a double parameter.
        e.setDamage(e.getDamage() * ability.getParameterService().getDouble("damageMultiplier").getValue());
    }

    public AbilityListener(AbilityManager abilityManager) {
        this.abilityManager = abilityManager;
    }
}
