// Stand-in for Bukkit's fireball; the stand-in does not fly it.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;

public class Fireball extends Entity {

    public Fireball(Location location) {
        super(UUID.randomUUID(), EntityType.FIREBALL, location, 1);
    }

}
