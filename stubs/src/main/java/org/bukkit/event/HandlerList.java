// Stand-in for Bukkit's handler lists: here only the removal of a plug-in's listeners.
package org.bukkit.event;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public final class HandlerList {

    private HandlerList() {
    }

    public static void unregisterAll(Plugin plugin) {
        Bukkit.getPluginManager().unregisterAll(plugin);
    }

}
