/*
 * Lets any object holding a parameter service load all its parameters from one config section and
 * checks that required ones got a value.
 */
package ru.dorvilia.lcbosses.parameter;

import lombok.NonNull;

import org.bukkit.configuration.ConfigurationSection;

import ru.dorvilia.lcbosses.parameter.annotation.OptionalParameter;
import ru.dorvilia.lcbosses.parameter.exception.ParameterValueNullException;

public interface ParameterizedObject {

    ParameterService getParameterService();

    /**
     * Must run before reading values; in SimpleBossbarManager create reads title and color, so
     * this comes first.
     */
    default void initParameters(@NonNull ConfigurationSection section) {
        getParameterService().getParameters().forEach(parameter -> {
            parameter.read(section);
            // Проверка на OptionalParameter значения
            if (parameter.getClass().isAnnotationPresent(OptionalParameter.class)) {
                return;
            } else {
                if (parameter.getValue() == null) {
                    // E.g. section path "bosses.golem" and name "title" give "bosses.golem.title";
                    // the throw stops the loop, so later parameters stay unread.
                    String fullPath = section.getCurrentPath() + "." + parameter.getParameterName();
                    throw new ParameterValueNullException("Parameter " + fullPath + " cannot be null.");
                }
            }
        });
    }

}
