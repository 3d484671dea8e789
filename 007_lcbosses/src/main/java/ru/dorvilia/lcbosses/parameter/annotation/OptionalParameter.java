/*
 * Runtime marker annotation on parameter classes whose getValue returns the stored value wrapped
 * in Optional.
 */
package ru.dorvilia.lcbosses.parameter.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface OptionalParameter {
}
