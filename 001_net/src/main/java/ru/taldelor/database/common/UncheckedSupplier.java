/*
 * Lets lambdas that throw any Throwable act as a Supplier: get() rewraps every failure in a
 * RuntimeException, keeping it as the cause.
 */
package ru.taldelor.database.common;

import java.util.function.Supplier;

@FunctionalInterface
public interface UncheckedSupplier<T> extends Supplier<T> {

    T supply() throws Throwable;

    @Override
    default T get() {
        try {
            return supply();
        } catch (Throwable throwable) {
            throw new RuntimeException("exception due to supplying", throwable);
        }
    }

}
