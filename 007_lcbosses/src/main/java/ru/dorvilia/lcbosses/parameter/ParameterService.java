/*
 * Lookup of a parameterized object's parameters by name, with one getter per parameter type so
 * callers get a typed parameter and read its value.
 */
package ru.dorvilia.lcbosses.parameter;

import java.util.List;

import lombok.NonNull;

import ru.dorvilia.lcbosses.parameter.impl.BooleanParameter;
import ru.dorvilia.lcbosses.parameter.impl.DoubleParameter;
import ru.dorvilia.lcbosses.parameter.impl.IntParameter;
import ru.dorvilia.lcbosses.parameter.impl.ItemParameter;
import ru.dorvilia.lcbosses.parameter.impl.StringListParameter;
import ru.dorvilia.lcbosses.parameter.impl.StringParameter;
import ru.dorvilia.lcbosses.parameter.impl.optional.OptionalItemParameter;
import ru.dorvilia.lcbosses.parameter.impl.optional.OptionalStringListParameter;
import ru.dorvilia.lcbosses.parameter.impl.optional.OptionalStringParameter;

public interface ParameterService {

    /**
     * In DefaultParameterService an unknown name yields null.
     */
    Parameter getParameter(@NonNull String parameterName);

    /**
     * DefaultParameterService returns a read-only snapshot of all parameters; initParameters walks
     * this list to load them.
     */
    List<Parameter> getParameters();

    /**
     * The typed getters cast the stored parameter, so the name must be bound to that exact type.
     */
    IntParameter getInt(@NonNull String parameterName);

    DoubleParameter getDouble(@NonNull String parameterName);

    BooleanParameter getBoolean(@NonNull String parameterName);

    StringParameter getString(@NonNull String parameterName);

    StringListParameter getStringList(@NonNull String parameterName);

    ItemParameter getItem(@NonNull String parameterName);

    /**
     * The optional getters serve parameters whose value may stay null after reading.
     */
    OptionalStringParameter getOptionalString(@NonNull String parameterName);

    OptionalStringListParameter getOptionalStringList(@NonNull String parameterName);

    OptionalItemParameter getOptionalItem(@NonNull String parameterName);

}
