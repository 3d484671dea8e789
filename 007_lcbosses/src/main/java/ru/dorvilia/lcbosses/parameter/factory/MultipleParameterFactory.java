/*
 * Builds a list of Parameter objects from a MultipleParameters annotation by handing each nested
 * SingleParameter to SingleParameterFactory. Callers reach one shared instance through get(),
 * which a nested holder class creates on first use.
 */
package ru.dorvilia.lcbosses.parameter.factory;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import lombok.NonNull;
import ru.dorvilia.lcbosses.parameter.Parameter;
import ru.dorvilia.lcbosses.parameter.annotation.MultipleParameters;

public abstract class MultipleParameterFactory {

    /**
     * Creates the list of parameters using a {@link MultipleParameters}.
     *
     * @param multipleParameters The parameters annotation.
     * @return The list of parameters.
     */
    public abstract List<Parameter> create(MultipleParameters multipleParameters);

    public static MultipleParameterFactory get() {
        return FactoryHolder.INSTANCE;
    }

    private static final class FactoryHolder {
        private FactoryHolder() {
            throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
        }

        /**
         * Created when FactoryHolder is first initialized, which the JVM does once and
         * thread-safely on the first get() call.
         */
        public static final MultipleParameterFactory INSTANCE = new AnnotationMultipleParameterFactory();
    }

    private static class AnnotationMultipleParameterFactory extends MultipleParameterFactory {

        @Override
        public List<Parameter> create(@NonNull final MultipleParameters multipleParameters) {
            // The result keeps the annotation's array order; an entry whose creation fails becomes
            // null in the list, and an empty array gives an empty list.
            return Arrays.stream(multipleParameters.parameters())
                    .map(singleParameter -> SingleParameterFactory.get().create(singleParameter))
                    .collect(Collectors.toList());
        }

        protected AnnotationMultipleParameterFactory() {
        }

    }
}
