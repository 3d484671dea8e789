// Stand-in for WorldGuard's region manager: a world's regions by id, ignoring case.
package com.sk89q.worldguard.protection.managers;

import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

public class RegionManager {

    private final Map<String, ProtectedRegion> regions = new LinkedHashMap<>();

    public void addRegion(ProtectedRegion region) {
        regions.put(region.getId().toLowerCase(), region);
    }

    public void removeRegion(String id) {
        regions.remove(id.toLowerCase());
    }

    /**
     * The region with that id, or null.
     */
    public ProtectedRegion getRegion(String id) {
        return regions.get(id.toLowerCase());
    }

    /**
     * The regions that contain the position.
     */
    public ApplicableRegionSet getApplicableRegions(BlockVector3 position) {
        return new ApplicableRegionSet(regions.values().stream().filter(region -> region.contains(position)).collect(Collectors.toSet()));
    }

}
