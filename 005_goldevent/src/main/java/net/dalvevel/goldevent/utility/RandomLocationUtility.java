package net.dalvevel.goldevent.utility;

import com.google.common.collect.Sets;
import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.internal.flywaydb.core.internal.util.Pair;

import java.util.HashSet;
import java.util.Set;

import lombok.NonNull;
import lombok.experimental.UtilityClass;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.ConfigurationSection;

/**
 * A class containing utilities for generating random locations.
 */
@UtilityClass
public class RandomLocationUtility {

    /**
     * Returns all valid locations in a given range.
     *
     * @param minLocation the location representing one corner of the range
     * @param maxLocation the location representing the other corner of the range
     * @param config      the configuration of the event
     * @return a Set of all valid locations between minLocation and maxLocation
     */
    public Set<Location> getLocations(@NonNull Location minLocation, @NonNull Location maxLocation, @NonNull ConfigurationSection config) {
        // A world named "world" must be loaded; otherwise getWorld returns null and the loop
        // fails.
        World WORLD = Bukkit.getWorld("world");
        HashSet<Location> locations = Sets.newHashSet();

        // Both corners are inclusive, so the scan covers every column from min to max.
        for (int x = minLocation.getBlockX(); x <= maxLocation.getBlockX(); x++) {
            for (int z = minLocation.getBlockZ(); z <= maxLocation.getZ(); z++) {
                int y = WORLD.getHighestBlockYAt(x, z);
                Location location = new Location(WORLD, x, y, z);

                if (!location.getBlock().getBiome().name().contains("OCEAN") || !WorldGuard.getInstance().getPlatform().getRegionContainer()
                        .get(BukkitAdapter.adapt(WORLD)).getApplicableRegions(BlockVector3.at(location.getX(), location.getY(), location.getZ())).getRegions().isEmpty()) {
                    // A rejected column is left out, so the result stays inside the range the
                    // caller builds the region from.
                    continue;
                }

                locations.add(location);
            }
        }

        return locations;
    }

    public Pair<Location, Location> getMinMaxLocations(@NonNull ConfigurationSection config) {
        World WORLD = Bukkit.getWorld("world");
        // The second corner is the first shifted by "size" on x and z: (100, 200) with size 16
        // gives (116, 216).
        Location location1 = findLocation(config.getInt("min.x"), config.getInt("min.z"), config.getInt("max.x"), config.getInt("max.z"));
        int locationX = location1.getBlockX() + config.getInt("size");
        int locationZ = location1.getBlockZ() + config.getInt("size");
        int locationY = WORLD.getHighestBlockYAt(locationX, locationZ);
        Location location2 = new Location(WORLD, locationX, locationY, locationZ);
        // Taking min and max keeps the pair ordered even when "size" is negative.
        int minX = Math.min(location1.getBlockX(), location2.getBlockX());
        int minZ = Math.min(location1.getBlockZ(), location2.getBlockZ());
        int maxX = Math.max(location1.getBlockX(), location2.getBlockX());
        int maxZ = Math.max(location1.getBlockZ(), location2.getBlockZ());

        return Pair.of(
                new Location(WORLD, minX, WORLD.getHighestBlockYAt(minX, minZ), minZ),
                new Location(WORLD, maxX, WORLD.getHighestBlockYAt(minX, minZ), maxZ));
    }

    public Location findLocation(int minX, int minZ, int maxX, int maxZ) {
        World WORLD = Bukkit.getWorld("world");
        // With non-negative bounds, truncating random(min, max) yields each integer from min to
        // max inclusive, e.g. random(0, 9) gives 0 to 9.
        int x = (int) random(minX, maxX);
        int z = (int) random(minZ, maxZ);
        Location location = new Location(WORLD, x, WORLD.getHighestBlockYAt(x, z), z);

        if (!location.getBlock().getBiome().name().contains("OCEAN") || !WorldGuard.getInstance().getPlatform().getRegionContainer()
                .get(BukkitAdapter.adapt(WORLD)).getApplicableRegions(BlockVector3.at(location.getX(), location.getY(), location.getZ())).getRegions().isEmpty()) {
            // Retries with new random coordinates until one is accepted, one stack frame per
            // attempt.
            return findLocation(minX, minZ, maxX, maxZ);
        }

        return location;
    }

    /**
     * Gives a random number based on a lower and upper bound.
     *
     * @param min the minimum possible number (inclusive)
     * @param max the upper bound; results stay below max + 1
     * @return a random number between min (inclusive) and max + 1 (exclusive)
     */
    public double random(int min, int max) {
        // Example: random(5, 10) shifts max to 5, widens it to 6, and returns a value in [5, 11).
        max -= min;
        return Math.random() * ++max + min;
    }
}
