/*
 * A single-method mapping interface usable as a lambda, plus an identity function.
 */
package com.calravel.commons.func;

@FunctionalInterface
public interface Function<T, R> {
    R apply(T value);

    static <T> Function<T, T> identity() {
        return value -> value;
    }
}
