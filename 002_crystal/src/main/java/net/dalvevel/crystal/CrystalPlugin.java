/*
 * Sets the plugin up on enable by building one schedule manager from the config and sharing it
 * between the damage listener and the crystal command, so both see the same period.
 */
package net.dalvevel.crystal;

import net.dalvevel.crystal.command.CrystalCommand;
import net.dalvevel.crystal.listener.CrystalListener;
import net.dalvevel.crystal.manager.SimpleCrystalManager;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class CrystalPlugin extends JavaPlugin {

    @Override
    public void onEnable() {
        // Writes the bundled config only when none exists; this must come before getConfig so the
        // keys read below are present.
        this.saveDefaultConfig();

        SimpleCrystalManager manager = new SimpleCrystalManager(this, this.getConfig());

        Bukkit.getPluginManager().registerEvents(new CrystalListener(manager), this);
        getCommand("crystal").setExecutor(new CrystalCommand(this.getConfig(), manager));
    }

}
