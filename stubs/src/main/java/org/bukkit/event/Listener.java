// Stand-in for Bukkit's listener marker, which a plug-in implements.
package org.bukkit.event;

public interface Listener {
}
