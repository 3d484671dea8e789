/*
 * Pays players standing in the lake's water when the scheduler's melt countdown reads zero or
 * less. Every 60 ticks it checks each player of the lake's world, and for those alive, inside the
 * region and on a water block, runs every configured reward command from the console.
 */
package net.dalvevel.moneylake.lake;

import java.util.List;

import lombok.AllArgsConstructor;

import net.dalvevel.moneylake.LakePlugin;
import net.dalvevel.moneylake.RegionUtil;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.World;

@AllArgsConstructor
public class LakeChecker {

    private final LakePlugin lakePlugin;
    private final String regionId;
    private final World world;

    public void startCheck() {
        // Read once here, so config edits reach rewards only when startCheck runs again.
        List<String> rewardList = lakePlugin.getConfig().getStringList("lakeSettings.reward");

        Bukkit.getScheduler().scheduleSyncRepeatingTask(lakePlugin, () -> {
            // getTimeMelted() is 0 during a melt, which is what opens the payout.
            if(lakePlugin.getLakeScheduler().getTimeMelted() <= 0) {
                world.getPlayers().forEach((player) -> {
                    if(RegionUtil.isInRegionWithId(player.getLocation(), regionId)) {
                        if(player.getLocation().getBlock().getType() == Material.WATER
                            && !player.isDead()) {
                            rewardList.forEach((cmd) -> {
                                // %player% is swapped for the name, e.g. "eco give %player% 5"
                                // becomes "eco give <name> 5".
                                Bukkit.dispatchCommand(Bukkit.getConsoleSender(), cmd.replace("%player%", player.getName()));
                            });
                        }
                    }
                });
            }
        }, 60L, 60L);
    }

}
