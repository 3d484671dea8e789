/*
 * Runtime annotation on types that lists several SingleParameter entries; MultipleParameterFactory
 * turns each entry, in array order, into one Parameter.
 */
package ru.dorvilia.lcbosses.parameter.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface MultipleParameters {

    /**
     * Returns participated parameters.
     *
     * @see SingleParameter
     */
    SingleParameter[] parameters();

}
