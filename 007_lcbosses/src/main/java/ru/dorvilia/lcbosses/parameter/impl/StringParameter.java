/*
 * Holds one string read from the section key named by the parameter.
 */
package ru.dorvilia.lcbosses.parameter.impl;

import lombok.NonNull;
import org.bukkit.configuration.ConfigurationSection;

import ru.dorvilia.lcbosses.parameter.AbstractParameter;

public class StringParameter extends AbstractParameter {

    private String value;

    public StringParameter(final String parameterName) {
        super(parameterName);
    }

    @Override
    public void read(@NonNull final ConfigurationSection section) {
        // Non-string values come back as their text; a missing key without a default gives null,
        // as does calling getValue before read.
        this.value = section.getString(getParameterName());
    }

    @Override
    public String getValue() {
        return this.value;
    }
}
