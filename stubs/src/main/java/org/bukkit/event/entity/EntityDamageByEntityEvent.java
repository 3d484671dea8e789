// Stand-in for Bukkit's damage of one entity by another.
package org.bukkit.event.entity;

import lombok.Getter;

import org.bukkit.entity.Entity;

@Getter
public class EntityDamageByEntityEvent extends EntityDamageEvent {

    private final Entity damager;

    public EntityDamageByEntityEvent(Entity damager, Entity entity, DamageCause cause, double damage) {
        super(entity, cause, damage);
        this.damager = damager;
    }

}
