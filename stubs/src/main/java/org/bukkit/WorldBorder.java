// Stand-in for Bukkit's world border: a square of the size around the centre.
package org.bukkit;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class WorldBorder {

    private Location center;
    private double size = 60_000_000;
    private double damageBuffer = 5;
    private int warningDistance = 5;

    public WorldBorder(World world) {
        center = new Location(world, 0, 0, 0);
    }

    public void setCenter(Location center) {
        this.center = center.clone();
    }

    public boolean isInside(Location location) {
        return Math.abs(location.getX() - center.getX()) <= size / 2 && Math.abs(location.getZ() - center.getZ()) <= size / 2;
    }

}
