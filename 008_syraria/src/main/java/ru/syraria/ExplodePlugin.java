/*
 * Entry point of a Bukkit plugin: on enable it keeps itself in a static field and registers the
 * listener that cancels damage to dropped items.
 */
package ru.syraria;

import org.bukkit.plugin.java.JavaPlugin;

import ru.syraria.listener.ExplodeListener;

public final class ExplodePlugin extends JavaPlugin {

    private static ExplodePlugin instance;

    @Override
    public void onEnable() {
        instance = this;
        getServer().getPluginManager().registerEvents(new ExplodeListener(), this);
    }

    @Override
    public void onDisable() {

    }

    /**
     * Returns null until onEnable has run.
     */
    public static ExplodePlugin getInstance() {
        return instance;
    }

}
