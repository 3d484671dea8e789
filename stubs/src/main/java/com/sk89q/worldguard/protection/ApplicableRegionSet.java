// Stand-in for WorldGuard's set of the regions at a position.
package com.sk89q.worldguard.protection;

import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.util.Set;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class ApplicableRegionSet {

    private final Set<ProtectedRegion> regions;

}
