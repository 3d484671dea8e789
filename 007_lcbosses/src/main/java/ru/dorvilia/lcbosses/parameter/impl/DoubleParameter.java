/*
 * Holds one double read from a Bukkit configuration section under the parameter's name; the value
 * is null until read runs.
 */
package ru.dorvilia.lcbosses.parameter.impl;

import lombok.NonNull;
import org.bukkit.configuration.ConfigurationSection;

import ru.dorvilia.lcbosses.parameter.AbstractParameter;

public class DoubleParameter extends AbstractParameter {

    private Double value;

    public DoubleParameter(final String parameterName) {
        super(parameterName);
    }

    @Override
    public void read(@NonNull final ConfigurationSection section) {
        // A missing or non-numeric key gives Bukkit's fallback, 0.0 without a default.
        this.value = section.getDouble(getParameterName());
    }

    @Override
    public Double getValue() {
        return this.value;
    }
}
