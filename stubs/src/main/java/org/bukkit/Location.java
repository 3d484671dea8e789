// Stand-in for a Bukkit location: a world and coordinates.
package org.bukkit;

import lombok.AllArgsConstructor;
import lombok.Data;

import org.bukkit.block.Block;

@Data
@AllArgsConstructor
public class Location implements Cloneable {

    private World world;
    private double x;
    private double y;
    private double z;

    public int getBlockX() {
        return (int) Math.floor(x);
    }

    public int getBlockY() {
        return (int) Math.floor(y);
    }

    public int getBlockZ() {
        return (int) Math.floor(z);
    }

    public Block getBlock() {
        return world.getBlockAt(getBlockX(), getBlockY(), getBlockZ());
    }

    /**
     * Moves this location itself and returns it.
     */
    public Location add(double x, double y, double z) {
        this.x += x;
        this.y += y;
        this.z += z;
        return this;
    }

    /**
     * Ignores the worlds, unlike Bukkit, which throws when the two locations are in different
     * worlds.
     */
    public double distanceSquared(Location other) {
        return (x - other.x) * (x - other.x) + (y - other.y) * (y - other.y) + (z - other.z) * (z - other.z);
    }

    @Override
    public Location clone() {
        return new Location(world, x, y, z);
    }

}
