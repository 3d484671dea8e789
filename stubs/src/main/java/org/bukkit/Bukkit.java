// Stand-in for Bukkit's static facade: every call goes to the one running stand-in server.
package org.bukkit;

import java.util.Collection;
import java.util.UUID;

import lombok.Getter;
import lombok.Setter;

import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {

    /**
     * The setter replaces any earlier server, unlike Bukkit, where setting the server a second
     * time throws; each test's new Server can therefore take over.
     */
    @Getter
    @Setter
    private static Server server;

    private Bukkit() {
    }

    public static PluginManager getPluginManager() {
        return server.getPluginManager();
    }

    public static BukkitScheduler getScheduler() {
        return server.getScheduler();
    }

    public static Collection<? extends Player> getOnlinePlayers() {
        return server.getOnlinePlayers();
    }

    public static Player getPlayer(String name) {
        return server.getPlayer(name);
    }

    public static Player getPlayer(UUID id) {
        return server.getPlayer(id);
    }

    public static ServicesManager getServicesManager() {
        return server.getServicesManager();
    }

    public static World getWorld(String name) {
        return server.getWorld(name);
    }

    public static BossBar createBossBar(String title, BarColor color, BarStyle style) {
        return new BossBar(title, color, style);
    }

    public static boolean dispatchCommand(CommandSender sender, String commandLine) {
        return server.dispatchCommand(sender, commandLine);
    }

    public static ConsoleCommandSender getConsoleSender() {
        return server.getConsoleSender();
    }

}
