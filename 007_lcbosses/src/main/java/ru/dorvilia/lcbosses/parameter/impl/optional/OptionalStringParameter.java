/*
 * Optional variant of the string parameter, marked with OptionalParameter, wrapping the string
 * read from the section key named by the parameter in Optional.
 */
package ru.dorvilia.lcbosses.parameter.impl.optional;

import java.util.Optional;

import lombok.NonNull;
import org.bukkit.configuration.ConfigurationSection;

import ru.dorvilia.lcbosses.parameter.AbstractParameter;
import ru.dorvilia.lcbosses.parameter.annotation.OptionalParameter;

@OptionalParameter
public class OptionalStringParameter extends AbstractParameter {

    private String value;

    public OptionalStringParameter(final String parameterName) {
        super(parameterName);
    }

    @Override
    public void read(@NonNull final ConfigurationSection section) {
        this.value = section.getString(getParameterName());
    }

    @Override
    public Optional<String> getValue() {
        // Empty before read and when the key is absent without a default.
        return Optional.ofNullable(this.value);
    }
}
