// Stand-in for Bukkit's game modes: the ones the plug-ins name.
package org.bukkit;

public enum GameMode {
    SURVIVAL
}
