/*
 * Polls the region RegionUtil.getRegion reports for each online player once per second on the main
 * thread and turns changes into enter and leave calls. Entering the plugin's lake region shows the
 * TAB scoreboard; leaving it resets the player's board. The regionPlayers map remembers the last
 * region seen per player and is the only state the timer compares against.
 */
package net.dalvevel.moneylake.listener;

import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import me.neznamy.tab.api.TabAPI;

import net.dalvevel.moneylake.LakePlugin;
import net.dalvevel.moneylake.RegionUtil;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;

public class LakeListener implements Listener {

    private final LakePlugin lakePlugin;

    public void onEnterRegion(Player player, ProtectedRegion region) {
        // Matched by region id, so enter calls for any other region do nothing.
        if(region.getId().equals(lakePlugin.getRegion().getId())) {
            TabAPI.getInstance().getScoreboardManager().showScoreboard(
                    TabAPI.getInstance().getPlayer(player.getUniqueId()), lakePlugin.getScoreboard()
            );
        }
    }

    public void onLeftRegion(Player player, ProtectedRegion region) {
        if(region.getId().equals(lakePlugin.getRegion().getId())) {
            TabAPI.getInstance().getScoreboardManager().resetScoreboard(
                    TabAPI.getInstance().getPlayer(player.getUniqueId())
            );
        }
    }

    /**
     * Player UUID to last region seen; an absent key means the player was in no region at the last
     * poll.
     */
    private final Map<UUID, ProtectedRegion> regionPlayers = new HashMap<>();

    public LakeListener(LakePlugin lakePlugin) {
        this.lakePlugin = lakePlugin;
        // Tracks region changes of online players once per second
        Bukkit.getScheduler().runTaskTimer(lakePlugin, () -> {
            for(Player player : Bukkit.getOnlinePlayers()) {
                UUID uuid = player.getUniqueId();
                Location location = player.getLocation();
                ProtectedRegion region = RegionUtil.getRegion(location);

                // Region changed, e.g. from another region into the lake: leave fires for the old
                // region, enter for the new, and the map is updated.
                if (region != null && regionPlayers.containsKey(uuid)
                        && !regionPlayers.get(uuid).getId().equals(region.getId())) {
                    onLeftRegion(player, regionPlayers.get(uuid));
                    onEnterRegion(player, region);
                    regionPlayers.put(uuid, region);
                    continue;
                }

                if (region != null && !regionPlayers.containsKey(uuid)) {
                    onEnterRegion(player, region);
                    regionPlayers.put(uuid, region);
                    continue;
                }

                // Left every region: fire leave for the remembered one and forget the player.
                if (region == null && regionPlayers.containsKey(uuid)) {
                    onLeftRegion(player, regionPlayers.get(uuid));
                    regionPlayers.remove(uuid);
                }
            }
        }, 20L, 20L);
    }

}
