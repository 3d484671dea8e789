/*
 * Serves as the plugin's entry point and builds its managers from sections of config.yml. onEnable
 * creates them in dependency order: bossbar, abilities, bosses (which use the ability manager),
 * then the spawner (which uses the bossbar and boss managers). It then starts the spawner,
 * registers the listeners and binds the boss command. The static instance is shared with code that
 * has no plugin reference of its own.
 */
package ru.dorvilia.lcbosses;

import org.bukkit.Bukkit;
import org.bukkit.event.HandlerList;
import org.bukkit.plugin.java.JavaPlugin;

import ru.dorvilia.lcbosses.ability.manager.AbilityManager;
import ru.dorvilia.lcbosses.ability.manager.SimpleAbilityManager;
import ru.dorvilia.lcbosses.boss.BossManager;
import ru.dorvilia.lcbosses.boss.SimpleBossManager;
import ru.dorvilia.lcbosses.boss.spawner.BossSpawner;
import ru.dorvilia.lcbosses.boss.spawner.SimpleBossSpawner;
import ru.dorvilia.lcbosses.bossbar.BossbarManager;
import ru.dorvilia.lcbosses.bossbar.SimpleBossbarManager;
import ru.dorvilia.lcbosses.command.ItemAddCommand;
import ru.dorvilia.lcbosses.listener.AbilityListener;
import ru.dorvilia.lcbosses.listener.BossListener;

public final class BossesPlugin extends JavaPlugin {
    static BossesPlugin instance;

    BossManager bossManager;
    BossSpawner bossSpawner;
    BossbarManager bossbarManager;
    AbilityManager abilityManager;

    @Override
    public void onEnable() {
        // This must come before loadAbilities, because AbilityFactory hands
        // BossesPlugin.getInstance() to each web ability and would otherwise pass null.
        instance = this;

        // Writes the bundled config.yml only when no file exists yet, so the sections read below
        // are always present on a first start.
        saveDefaultConfig();

        (bossbarManager = new SimpleBossbarManager(this))
                .initParameters(getConfig().getConfigurationSection("bossbar"));
        Bukkit.getPluginManager().registerEvents(bossbarManager, this);

        (abilityManager = new SimpleAbilityManager()).loadAbilities(getConfig().getConfigurationSection("abilities"));

        (bossManager = new SimpleBossManager(this, abilityManager)).loadBosses(getConfig().getConfigurationSection("bosses"));

        (bossSpawner = new SimpleBossSpawner(this, bossbarManager, bossManager))
                .initParameters(getConfig().getConfigurationSection("bossSpawner"));
        // The spawner is started only after the boss and bossbar managers it was given have loaded
        // their sections.
        bossSpawner.start();

        // Listeners are registered last, so they capture managers that are already filled.
        Bukkit.getPluginManager().registerEvents(new BossListener(bossManager), this);
        Bukkit.getPluginManager().registerEvents(new AbilityListener(abilityManager), this);
        // getCommand finds only commands declared in plugin.yml, so "boss" must be declared there.
        getCommand("boss").setExecutor(new ItemAddCommand(bossManager));
    }

    @Override
    public void onDisable() {
        // Removes every listener registered under this plugin, including the bossbar manager.
        HandlerList.unregisterAll(this);
    }

    /**
     * Returns null until onEnable has run.
     */
    public static BossesPlugin getInstance() {
        return instance;
    }

    public BossManager getBossManager() {
        return bossManager;
    }

    public BossSpawner getBossSpawner() {
        return bossSpawner;
    }

    public BossbarManager getBossbarManager() {
        return bossbarManager;
    }

    public AbilityManager getAbilityManager() {
        return abilityManager;
    }
}
