/*
 * Builds a name-to-parameter table for a parameterized object from annotations on its runtime
 * class. The constructor reads a MultipleParameters set first, then adds a lone SingleParameter,
 * and each factory turns an annotation into a parameter object. The typed getters look names up in
 * that table and cast to the requested parameter class. Values are still empty until the owner
 * calls initParameters with a config section, which reads through getParameters.
 */
package ru.dorvilia.lcbosses.parameter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.NonNull;

import ru.dorvilia.lcbosses.parameter.annotation.MultipleParameters;
import ru.dorvilia.lcbosses.parameter.annotation.SingleParameter;
import ru.dorvilia.lcbosses.parameter.factory.MultipleParameterFactory;
import ru.dorvilia.lcbosses.parameter.factory.SingleParameterFactory;
import ru.dorvilia.lcbosses.parameter.impl.BooleanParameter;
import ru.dorvilia.lcbosses.parameter.impl.DoubleParameter;
import ru.dorvilia.lcbosses.parameter.impl.IntParameter;
import ru.dorvilia.lcbosses.parameter.impl.ItemParameter;
import ru.dorvilia.lcbosses.parameter.impl.StringListParameter;
import ru.dorvilia.lcbosses.parameter.impl.StringParameter;
import ru.dorvilia.lcbosses.parameter.impl.optional.OptionalItemParameter;
import ru.dorvilia.lcbosses.parameter.impl.optional.OptionalStringListParameter;
import ru.dorvilia.lcbosses.parameter.impl.optional.OptionalStringParameter;

public class DefaultParameterService implements ParameterService {

    /**
     * Keyed by parameter name, so each name maps to one parameter; set once by the constructor.
     */
    private Map<String, Parameter> parameters;

    public DefaultParameterService(ParameterizedObject object) {
        // The runtime class is used, so the annotations on the concrete class such as
        // SimpleBossbarManager are found.
        Class<? extends ParameterizedObject> clazz = object.getClass();

        // Обработка параметров
        MultipleParameters multipleParameter = clazz.getAnnotation(MultipleParameters.class);
        if (multipleParameter != null) {
            // Collectors.toMap throws IllegalStateException if two entries in the set share a
            // name.
            parameters = MultipleParameterFactory.get().create(multipleParameter).stream()
                    .collect(Collectors.toMap(Parameter::getParameterName, parameter -> parameter));
        }

        // Если параметры вообще нету
        if (parameters == null) {
            // A class with no MultipleParameters annotation starts from an empty map, so the
            // SingleParameter step below has somewhere to put its entry.
            parameters = new HashMap<>();
        }

        // Обработка одного параметра
        SingleParameter singleParameter = clazz.getAnnotation(SingleParameter.class);
        if (singleParameter != null) {
            // A name already in the set is replaced by this single parameter.
            parameters.put(singleParameter.parameterName(), SingleParameterFactory.get().create(singleParameter));
        }
    }

    @Override
    public Parameter getParameter(@NonNull String parameterName) {
        // An unknown name gives null.
        return parameters.get(parameterName);
    }

    @Override
    public List<Parameter> getParameters() {
        // Returns a read-only copy, so callers can neither change the table nor see later changes;
        // order is that of the map's values.
        return Collections.unmodifiableList(new ArrayList<>(parameters.values()));
    }

    @Override
    public IntParameter getInt(@NonNull String parameterName) {
        // Unknown names return null; a name bound to another parameter type makes the cast throw
        // ClassCastException. The typed getters below behave the same way.
        return (IntParameter) parameters.get(parameterName);
    }

    @Override
    public DoubleParameter getDouble(@NonNull String parameterName) {
        return (DoubleParameter) parameters.get(parameterName);
    }

    @Override
    public BooleanParameter getBoolean(@NonNull String parameterName) {
        return (BooleanParameter) parameters.get(parameterName);
    }

    @Override
    public StringParameter getString(@NonNull String parameterName) {
        return (StringParameter) parameters.get(parameterName);
    }

    @Override
    public StringListParameter getStringList(@NonNull String parameterName) {
        return (StringListParameter) parameters.get(parameterName);
    }

    @Override
    public ItemParameter getItem(@NonNull String parameterName) {
        return (ItemParameter) parameters.get(parameterName);
    }

    @Override
    public OptionalStringParameter getOptionalString(@NonNull String parameterName) {
        // The optional getters return the parameter object, so an absent config value shows up
        // through it, not as a null here.
        return (OptionalStringParameter) parameters.get(parameterName);
    }

    @Override
    public OptionalStringListParameter getOptionalStringList(@NonNull String parameterName) {
        return (OptionalStringListParameter) parameters.get(parameterName);
    }

    @Override
    public OptionalItemParameter getOptionalItem(@NonNull String parameterName) {
        return (OptionalItemParameter) parameters.get(parameterName);
    }
}
