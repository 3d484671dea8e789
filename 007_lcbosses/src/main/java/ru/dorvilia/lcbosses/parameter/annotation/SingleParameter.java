package ru.dorvilia.lcbosses.parameter.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import ru.dorvilia.lcbosses.parameter.Parameter;

/**
 * The type needs a public constructor that takes only the name, because the factory calls that
 * constructor by reflection.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface SingleParameter {

    /**
     * Returns the parameter name.
     *
     * @return The parameter name
     */
    String parameterName();

    /**
     * Returns the parameter type as a {@link Parameter} implementation.
     *
     * @return The parameter type.
     */
    Class<? extends Parameter> type();

}
