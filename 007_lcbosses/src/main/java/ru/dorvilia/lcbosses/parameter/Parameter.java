/*
 * Contract for a named value that loads itself from a config section and exposes the result
 * untyped.
 */
package ru.dorvilia.lcbosses.parameter;

import org.bukkit.configuration.ConfigurationSection;

public interface Parameter {

    void read(ConfigurationSection section);

    Object getValue();

    String getParameterName();

}
