package net.dalvevel.moneylake;

import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.util.Comparator;
import java.util.Set;
import java.util.function.Consumer;

import lombok.experimental.UtilityClass;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * WorldGuard lookups and block changes over a region's box.
 */
@UtilityClass
public class RegionUtil {

    /**
     * The region at the location, the one of highest priority where regions overlap, or null
     * outside every region.
     */
    public ProtectedRegion getRegion(Location location) {
        return getRegions(location).stream().max(Comparator.comparingInt(ProtectedRegion::getPriority)).orElse(null);
    }

    public boolean isInRegionWithId(Location location, String regionId) {
        return getRegions(location).stream().anyMatch(region -> region.getId().equalsIgnoreCase(regionId));
    }

    /**
     * Runs the operation on every block of the material between min and max, one x slice of the
     * box per step, with delay ticks between the steps.
     */
    public void regionBlockOperation(World world, BlockVector3 min, BlockVector3 max, Material material,
                                     Consumer<Block> operation, int delay, LakePlugin plugin) {
        new BukkitRunnable() {
            private int x = min.getX();

            @Override
            public void run() {
                for (int y = min.getY(); y <= max.getY(); y++) {
                    for (int z = min.getZ(); z <= max.getZ(); z++) {
                        Block block = world.getBlockAt(x, y, z);
                        if (block.getType() == material) {
                            operation.accept(block);
                        }
                    }
                }
                if (++x > max.getX()) {
                    cancel();
                }
            }
        }.runTaskTimer(plugin, delay, delay);
    }

    private Set<ProtectedRegion> getRegions(Location location) {
        return WorldGuard.getInstance().getPlatform().getRegionContainer().get(BukkitAdapter.adapt(location.getWorld()))
                .getApplicableRegions(BlockVector3.at(location.getX(), location.getY(), location.getZ())).getRegions();
    }
}
