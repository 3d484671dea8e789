// Stand-in for Bukkit's entity damage event: the damage applies unless a handler cancels it.
package org.bukkit.event.entity;

import lombok.Getter;
import lombok.Setter;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;

@Getter
public class EntityDamageEvent extends Event {

    private final Entity entity;
    private final DamageCause cause;
    @Setter
    private double damage;
    @Setter
    private boolean cancelled;

    public EntityDamageEvent(Entity entity, DamageCause cause, double damage) {
        this.entity = entity;
        this.cause = cause;
        this.damage = damage;
    }

    /**
     * No armour or effects reduce damage here, so the final damage is the damage.
     */
    public double getFinalDamage() {
        return damage;
    }

    public enum DamageCause {
        ENTITY_ATTACK,
        ENTITY_EXPLOSION,
        FIRE
    }

}
