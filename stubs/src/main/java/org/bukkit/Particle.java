// Stand-in for Bukkit's particles: the ones the plug-ins name; the stand-in shows none.
package org.bukkit;

public enum Particle {
    CLOUD
}
