/*
 * Wires the plugin together on enable: it reads a WorldGuard region named in the config, builds a
 * block-swapping lake over that region's bounds, starts the melt/freeze scheduler, and hooks up a
 * PlaceholderAPI expansion, a TAB scoreboard, a region-tracking listener and a reward checker. The
 * getters hand the scheduler, scoreboard, region and lake to those helpers, so each field is
 * assigned before the helper that reads it is created.
 */
package net.dalvevel.moneylake;

import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.util.List;
import java.util.stream.Collectors;

import lombok.Getter;

import me.neznamy.tab.api.TabAPI;
import me.neznamy.tab.api.scoreboard.Scoreboard;

import net.dalvevel.moneylake.lake.Lake;
import net.dalvevel.moneylake.lake.LakeChecker;
import net.dalvevel.moneylake.lake.MoneyLake;
import net.dalvevel.moneylake.listener.LakeListener;
import net.dalvevel.moneylake.placeholder.LakePlaceholder;
import net.dalvevel.moneylake.scheduler.LakeScheduler;
import net.dalvevel.moneylake.scheduler.Scheduler;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.World;
import org.bukkit.plugin.java.JavaPlugin;

public class LakePlugin extends JavaPlugin {

    private Lake lake;
    @Getter
    private Scheduler lakeScheduler;
    @Getter
    private Scoreboard scoreboard;
    @Getter
    private ProtectedRegion region;

    @Override
    public void onEnable() {
        // Writes the bundled config.yml only when none exists, so the region and board reads below
        // have default keys to find.
        saveDefaultConfig();
        World world = Bukkit.getWorld(getConfig().getString("region.world"));
        String regionId = getConfig().getString("region.name");

        region = WorldGuard.getInstance().getPlatform().getRegionContainer().
                get(BukkitAdapter.adapt(world)).getRegion(regionId);

        lake = new MoneyLake(
                world, region.getMinimumPoint(),
                region.getMaximumPoint(), this);
        lakeScheduler = new LakeScheduler(lake, this);
        lakeScheduler.start();

        new LakePlaceholder(lakeScheduler).register();

        // Title and lines pass through the '&' code translation, so "&eLake" shows as yellow
        // "Lake".
        scoreboard = TabAPI.getInstance().getScoreboardManager().createScoreboard("moneylake",
                getString("board.title"), getStringList("board.lines"));

        Bukkit.getPluginManager().registerEvents(new LakeListener(this), this);
        new LakeChecker(this, regionId, world).startCheck();

    }

    /**
     * Turns '&' colour codes into Bukkit's section-sign codes; for example "&cHot" becomes a red
     * "Hot".
     */
    private String translateCodes(String text){
        return ChatColor.translateAlternateColorCodes('&', text);
    }

    public String getString(String path) { return translateCodes(getConfig().getString(path)); }
    public List<String> getStringList(String path) { return getConfig().getStringList(path).stream().map(this::translateCodes).collect(Collectors.toList()); }
    public Lake getLake() { return lake;
    }

}
