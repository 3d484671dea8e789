/*
 * Swaps the configured replacement block for water inside the region's bounding box on melt, and
 * water back to that block on freeze, puffing a cloud particle at each changed block. The block
 * walk itself is handed to RegionUtil along with the bounds, a material, a per-block action, the
 * number 2 and the plugin.
 */
package net.dalvevel.moneylake.lake;

import com.sk89q.worldedit.math.BlockVector3;

import net.dalvevel.moneylake.LakePlugin;
import net.dalvevel.moneylake.RegionUtil;

import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.World;
import org.bukkit.block.Block;

public class MoneyLake implements Lake {

    private final World world;
    private final BlockVector3 minBlock;
    private final BlockVector3 maxBlock;
    private final LakePlugin lakePlugin;
    private final Material materialReplace;

    public MoneyLake(World world, BlockVector3 minBlock, BlockVector3 maxBlock, LakePlugin plugin) {
        this.world = world;
        this.minBlock = minBlock;
        this.maxBlock = maxBlock;
        this.lakePlugin = plugin;
        // Looked up by exact enum name from lakeSettings.replaceBlock, once at construction.
        this.materialReplace = Material.getMaterial(lakePlugin.getConfig().getString("lakeSettings.replaceBlock"));
    }

    @Override
    public void melt() {
        RegionUtil.regionBlockOperation(world, minBlock, maxBlock, materialReplace, (Block block) -> {
            block.getWorld().spawnParticle(Particle.CLOUD, block.getLocation(), 1, .1, .1, .1, .1, null);
            block.setType(Material.WATER);
            }, 2, lakePlugin);
    }

    @Override
    public void frozen() {
        // Mirror of melt: the material passed is water and the action sets the replacement block.
        RegionUtil.regionBlockOperation(world, minBlock, maxBlock, Material.WATER, (Block block) -> {
            block.getWorld().spawnParticle(Particle.CLOUD, block.getLocation(), 1, .1, .1, .1, .1, null);
            block.setType(materialReplace);
        }, 2, lakePlugin);
    }
}
