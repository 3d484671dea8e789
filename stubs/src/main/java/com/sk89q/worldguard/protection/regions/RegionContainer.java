// Stand-in for WorldGuard's region container: one region manager per world, with the cuboid regions of plugins/WorldGuard/worlds/<world>/regions.yml.
package com.sk89q.worldguard.protection.regions;

import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.world.World;
import com.sk89q.worldguard.protection.managers.RegionManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;

public class RegionContainer {

    private final Map<String, RegionManager> managers = new HashMap<>();

    public RegionManager get(World world) {
        // Never gives null, unlike WorldGuard, which gives null for a world without a region
        // manager.
        return managers.computeIfAbsent(world.getName(), this::load);
    }

    /**
     * regions.yml: regions.<id>.type cuboid, .min and .max with x, y and z, .priority.
     */
    private RegionManager load(String worldName) {
        RegionManager manager = new RegionManager();
        File file = new File(Bukkit.getServer().getFolder(), "plugins/WorldGuard/worlds/" + worldName + "/regions.yml");
        ConfigurationSection regions = FileConfiguration.loadConfiguration(file).getConfigurationSection("regions");
        if (regions == null) {
            return manager;
        }
        for (String id : regions.getKeys(false)) {
            ConfigurationSection region = regions.getConfigurationSection(id);
            // Reads only cuboid regions and skips their flags, owners and parents, unlike
            // WorldGuard, which also loads polygon and global regions with all of these.
            if ("cuboid".equals(region.getString("type"))) {
                ProtectedRegion cuboid = new ProtectedCuboidRegion(id, point(region.getConfigurationSection("min")), point(region.getConfigurationSection("max")));
                cuboid.setPriority(region.getInt("priority"));
                manager.addRegion(cuboid);
            }
        }
        return manager;
    }

    private static BlockVector3 point(ConfigurationSection section) {
        return BlockVector3.at(section.getInt("x"), section.getInt("y"), section.getInt("z"));
    }

}
