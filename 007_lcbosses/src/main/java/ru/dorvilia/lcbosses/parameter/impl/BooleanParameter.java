/*
 * Holds one boolean read from a Bukkit configuration section under the parameter's name; the value
 * is null until read runs.
 */
package ru.dorvilia.lcbosses.parameter.impl;

import lombok.NonNull;
import org.bukkit.configuration.ConfigurationSection;

import ru.dorvilia.lcbosses.parameter.AbstractParameter;

public class BooleanParameter extends AbstractParameter {

    private Boolean value;

    public BooleanParameter(final String parameterName) {
        super(parameterName);
    }

    @Override
    public void read(@NonNull final ConfigurationSection section) {
        // A missing or non-boolean key gives Bukkit's fallback, false without a default.
        this.value = section.getBoolean(getParameterName());
    }

    @Override
    public Boolean getValue() {
        return this.value;
    }
}
