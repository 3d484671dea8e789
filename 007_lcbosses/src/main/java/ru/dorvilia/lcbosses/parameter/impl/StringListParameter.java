/*
 * Holds a list of strings read from the section key named by the parameter; getValue is null
 * before read runs.
 */
package ru.dorvilia.lcbosses.parameter.impl;

import java.util.List;

import lombok.NonNull;
import org.bukkit.configuration.ConfigurationSection;

import ru.dorvilia.lcbosses.parameter.AbstractParameter;

public class StringListParameter extends AbstractParameter {

    private List<String> value;

    public StringListParameter(final String parameterName) {
        super(parameterName);
    }

    @Override
    public void read(@NonNull final ConfigurationSection section) {
        // Bukkit returns an empty list for a missing key rather than null.
        this.value = section.getStringList(getParameterName());
    }

    @Override
    public List<String> getValue() {
        return this.value;
    }
}
