/*
 * Shows one boss health bar to every online player while a boss lives. create reads the title and
 * color parameters, which must already be loaded through initParameters, fills in the boss name,
 * and starts a repeating task that rescales progress against the health seen at creation. The join
 * and quit handlers keep the viewer list in step only while active is set. remove clears all
 * viewers and cancels the task. Both parameters come from the class annotation, which
 * DefaultParameterService reads in the constructor.
 */
package ru.dorvilia.lcbosses.bossbar;

import lombok.NonNull;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;

import ru.dorvilia.lcbosses.parameter.DefaultParameterService;
import ru.dorvilia.lcbosses.parameter.ParameterService;
import ru.dorvilia.lcbosses.parameter.annotation.MultipleParameters;
import ru.dorvilia.lcbosses.parameter.annotation.SingleParameter;
import ru.dorvilia.lcbosses.parameter.impl.StringParameter;

@MultipleParameters(parameters = {
        @SingleParameter(
                parameterName = "title",
                type = StringParameter.class
        ),
        @SingleParameter(
                parameterName = "color",
                type = StringParameter.class
        )
})
public class SimpleBossbarManager implements BossbarManager {

    // Guards create against a second bar and gates the join and quit handlers; remove resets it.
    boolean active = false;

    ParameterService parameterService;
    BossBar bossBar;
    JavaPlugin plugin;
    int taskId;

    public SimpleBossbarManager(JavaPlugin plugin) {
        this.plugin = plugin;
        parameterService = new DefaultParameterService(this);
    }

    @Override
    public void create(@NonNull LivingEntity entity, @NonNull String name) {
        // A second create while a bar is shown is ignored, so a new boss name or entity has no
        // effect until remove runs.
        if (active) return;

        active = true;

        // Every %boss% in the configured title becomes the boss name, then &-codes become colour
        // codes, e.g. "&cBoss %boss%" with "Golem" gives a red "Boss Golem".
        String title = ChatColor.translateAlternateColorCodes('&', parameterService.getString("title").getValue().replace("%boss%", name));
        // The color string must exactly match a BarColor constant name such as "RED"; any other
        // text makes valueOf throw.
        BarColor color = BarColor.valueOf(parameterService.getString("color").getValue());

        bossBar = Bukkit.createBossBar(title, color, BarStyle.SOLID);

        Bukkit.getOnlinePlayers().forEach(bossBar::addPlayer);

        // Health at creation is the 100% mark; later progress is a fraction of this value.
        double health = entity.getHealth();

        // Runs on the main thread every 40 ticks, first after 40 ticks, which is every two seconds
        // at 20 ticks per second.
        taskId = Bukkit.getScheduler().scheduleSyncRepeatingTask(plugin, () -> {
            // E.g. 600 health at creation and 150 now gives 0.25.
            double newHealth = entity.getHealth() / health;

            // A boss removed without losing its health, e.g. despawned, ends the bar too.
            if (newHealth <= 0 || entity.isDead()) {
                remove();
            }

            bossBar.setProgress(newHealth);
        }, 40L, 40L);
    }

    @Override
    public void remove() {
        // Cleared first so join and quit events stop touching the bar at once.
        active = false;

        bossBar.removeAll();
        Bukkit.getScheduler().cancelTask(taskId);
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
        if (active) {
            bossBar.addPlayer(e.getPlayer());
        }
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent e) {
        if (active) {
            bossBar.removePlayer(e.getPlayer());
        }
    }

    public boolean isActive() {
        return active;
    }

    @Override
    public ParameterService getParameterService() {
        return parameterService;
    }

    public BossBar getBossBar() {
        return bossBar;
    }

    public JavaPlugin getPlugin() {
        return plugin;
    }

    public int getTaskId() {
        return taskId;
    }
}
