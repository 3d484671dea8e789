/*
 * Places gold blocks at the event locations, one per run, and cancels itself once all of them are
 * placed. Each placed block is tagged with "golden" metadata.
 */
package net.dalvevel.goldevent.task;

import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.NonNull;

import net.dalvevel.goldevent.model.EventLocation;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.scheduler.BukkitRunnable;

public class AreaGenerationTask extends BukkitRunnable {

    private final List<Location> locations;
    private int index;

    public AreaGenerationTask(@NonNull Set<EventLocation> locations) {
        // Sorting by block Z and then X fills the area row by row. The material stored in each
        // EventLocation is not used here.
        this.locations = locations.stream().map(EventLocation::getLocation).
                sorted(Comparator.comparingInt(Location::getBlockZ).thenComparingInt(Location::getBlockX)).
                collect(Collectors.toList());
    }

    @Override
    public void run() {
        // index counts the blocks placed so far. When it reaches the list size the task cancels,
        // so an empty set cancels on the first run.
        if (locations.size() == index) {
            cancel();
        } else {
            locations.get(index).getBlock().setType(Material.GOLD_BLOCK);
            locations.get(index).getBlock().setMetadata("golden", new FixedMetadataValue(Bukkit.getPluginManager().getPlugin("LcGoldEvent"), "golden"));
            index++;
        }
    }
}
