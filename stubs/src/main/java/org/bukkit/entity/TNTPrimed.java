// Stand-in for Bukkit's primed TNT and its fuse; the stand-in does not explode it.
package org.bukkit.entity;

import java.util.UUID;

import lombok.Getter;
import lombok.Setter;

import org.bukkit.Location;

@Getter
@Setter
public class TNTPrimed extends Entity {

    private int fuseTicks = 80;

    public TNTPrimed(Location location) {
        super(UUID.randomUUID(), EntityType.PRIMED_TNT, location, 1);
    }

}
