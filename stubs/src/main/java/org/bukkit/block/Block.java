// Stand-in for a Bukkit block: a place in a world, whose type and metadata the world keeps.
package org.bukkit.block;

import java.util.List;
import java.util.Map;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.RequiredArgsConstructor;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.metadata.Metadatable;

@Getter
@RequiredArgsConstructor
@EqualsAndHashCode
public class Block implements Metadatable {

    private final World world;
    private final int x;
    private final int y;
    private final int z;

    public Material getType() {
        return world.getType(x, y, z);
    }

    public void setType(Material type) {
        world.setType(x, y, z, type);
    }

    /**
     * Always OCEAN in this stub; Bukkit gives the biome the world holds at this block.
     */
    public Biome getBiome() {
        return Biome.OCEAN;
    }

    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    @Override
    public Map<String, List<MetadataValue>> getMetadataMap() {
        return world.getBlockMetadata(x, y, z);
    }

}
