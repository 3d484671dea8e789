/*
 * Base for parameters that fixes the name at construction; that name is the key used both in
 * config and in service lookups.
 */
package ru.dorvilia.lcbosses.parameter;

public abstract class AbstractParameter implements Parameter {

    protected final String parameterName;

    @Override
    public String getParameterName() {
        return parameterName;
    }

    public AbstractParameter(String parameterName) {
        this.parameterName = parameterName;
    }
}
