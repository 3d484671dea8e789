// Stand-in for Bukkit's ender crystal: any hit makes it explode, damaging every entity near it.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;

public class EnderCrystal extends Entity {

    public static final double EXPLOSION_RADIUS = 6;
    public static final double EXPLOSION_DAMAGE = 12;

    public EnderCrystal(Location location) {
        super(UUID.randomUUID(), EntityType.ENDER_CRYSTAL, location, 1);
    }

    @Override
    protected void die(Entity killer) {
        super.die(killer);
        getNearbyEntities(EXPLOSION_RADIUS, EXPLOSION_RADIUS, EXPLOSION_RADIUS).forEach(entity -> entity.damage(EXPLOSION_DAMAGE, this));
    }

}
