/*
 * Unchecked exception carrying only a message, so callers need not declare it.
 */
package ru.dorvilia.lcbosses.parameter.exception;

public class ParameterValueNullException extends RuntimeException {

    public ParameterValueNullException(final String message) {
        super(message);
    }

}
