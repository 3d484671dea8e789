// Stand-in for Bukkit's boss bar styles: the ones the plug-ins and their configs name.
package org.bukkit.boss;

public enum BarStyle {
    SOLID
}
