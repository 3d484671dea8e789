package net.dalvevel.goldevent.utility;

import lombok.NonNull;
import lombok.experimental.UtilityClass;

import org.bukkit.Location;

/**
 * A class containing utilities for locations.
 */
@UtilityClass
public class LocationUtility {

    /**
     * Compares two locations
     *
     * @param location1 the first location
     * @param location2 the second location
     * @return true if their base x, y, and z are the same, false otherwise
     */
    public boolean compareLocation(@NonNull Location location1, @NonNull Location location2) {
        // Only block coordinates count, so world, yaw, pitch and fractions are ignored; x 10.2 and
        // 10.9 match, but -0.5 floors to -1 and 0.5 to 0.
        return location1.getBlockX() == location2.getBlockX() && location1.getBlockY() == location2.getBlockY() && location1.getBlockZ() == location2.getBlockZ();
    }
}
