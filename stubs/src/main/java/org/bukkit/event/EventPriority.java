// Stand-in for Bukkit's event priorities: handlers run in this order.
package org.bukkit.event;

public enum EventPriority {
    LOWEST,
    NORMAL
}
