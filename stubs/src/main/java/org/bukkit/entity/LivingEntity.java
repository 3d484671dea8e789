// Stand-in for Bukkit's living entity: an entity that a player can hit in melee.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;

public class LivingEntity extends Entity {

    public LivingEntity(UUID uniqueId, EntityType type, Location location, double health) {
        super(uniqueId, type, location, health);
    }

}
