/*
 * Optional variant of the string list parameter, marked with OptionalParameter, that wraps the
 * list read from the section key named by the parameter in Optional.
 */
package ru.dorvilia.lcbosses.parameter.impl.optional;

import java.util.List;
import java.util.Optional;

import lombok.NonNull;
import org.bukkit.configuration.ConfigurationSection;

import ru.dorvilia.lcbosses.parameter.AbstractParameter;
import ru.dorvilia.lcbosses.parameter.annotation.OptionalParameter;

@OptionalParameter
public class OptionalStringListParameter extends AbstractParameter {

    private List<String> value;

    public OptionalStringListParameter(final String parameterName) {
        super(parameterName);
    }

    @Override
    public void read(@NonNull final ConfigurationSection section) {
        this.value = section.getStringList(getParameterName());
    }

    @Override
    public Optional<List<String>> getValue() {
        // Empty only while value is null, that is before read stores Bukkit's list.
        return Optional.ofNullable(this.value);
    }
}
