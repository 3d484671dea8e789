// Stand-in for Bukkit's configuration: the root section.
package org.bukkit.configuration;

public class Configuration extends ConfigurationSection {

    public Configuration() {
        super("");
    }

}
