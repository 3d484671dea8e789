/*
 * Instantiates the Parameter subclass named by a SingleParameter annotation, passing the
 * annotation's parameterName to its String constructor. One shared instance is reached through
 * get() and lazily created by a nested holder class.
 */
package ru.dorvilia.lcbosses.parameter.factory;

import ru.dorvilia.lcbosses.parameter.Parameter;
import ru.dorvilia.lcbosses.parameter.annotation.SingleParameter;

public abstract class SingleParameterFactory {

    public abstract Parameter create(SingleParameter singleParameter);

    public static SingleParameterFactory get() {
        return FactoryHolder.INSTANCE;
    }

    private static final class FactoryHolder {
        private FactoryHolder() {
            throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
        }

        public static final SingleParameterFactory INSTANCE = new AnnotationSingleParameterFactory();
    }

    private static class AnnotationSingleParameterFactory extends SingleParameterFactory {

        @Override
        public Parameter create(final SingleParameter singleParameter) {
            try {
                if (singleParameter == null) {
                    throw new NullPointerException("singleParameter is marked non-null but is null");
                }
                // Reflection needs a public constructor taking one String; for example type
                // IntParameter.class with name "health" yields new IntParameter("health").
                return singleParameter.type().getConstructor(String.class)
                        .newInstance(singleParameter.parameterName());
            } catch (final Throwable ex) {
                ex.printStackTrace();
                return null;
            }
        }

        protected AnnotationSingleParameterFactory() {
        }

    }
}
