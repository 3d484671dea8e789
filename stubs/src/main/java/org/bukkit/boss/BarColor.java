// Stand-in for Bukkit's boss bar colours: the ones the plug-ins' configs name.
package org.bukkit.boss;

public enum BarColor {
    BLUE,
    RED,
    YELLOW
}
