// Stand-in for Bukkit's event: what PluginManager.callEvent hands to the listeners.
package org.bukkit.event;

public abstract class Event {
}
