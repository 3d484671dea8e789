// Stand-in for Bukkit's attributes: the ones the plug-ins name.
package org.bukkit.attribute;

public enum Attribute {
    GENERIC_MAX_HEALTH
}
