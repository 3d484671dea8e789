// Stand-in for Bukkit's zombie, which may be a baby.
package org.bukkit.entity;

import java.util.UUID;

import lombok.Getter;
import lombok.Setter;

import org.bukkit.Location;

@Getter
@Setter
public class Zombie extends LivingEntity {

    private boolean baby;

    public Zombie(Location location) {
        super(UUID.randomUUID(), EntityType.ZOMBIE, location, 20);
    }

}
