/*
 * A nullable holder whose empty form is the single shared EMPTY instance; ofNullable is
 * package-private, so outside code gets instances through Funx.optional, empty or flatMap.
 */
package com.calravel.commons.funx;

import com.calravel.commons.func.Function;

/** A value that may be absent (null). */
public final class Optional<T> {
    private static final Optional<?> EMPTY = new Optional<>(null);

    private final T value;

    private Optional(T value) {
        this.value = value;
    }

    @SuppressWarnings("unchecked")
    public static <T> Optional<T> empty() {
        // EMPTY holds no value, so one instance serves every type T.
        return (Optional<T>) EMPTY;
    }

    static <T> Optional<T> ofNullable(T value) {
        return value == null ? empty() : new Optional<>(value);
    }

    public <R> Optional<R> flatMap(Function<? super T, Optional<R>> mapper) {
        return value == null ? empty() : mapper.apply(value);
    }

    public T orNull() {
        return value;
    }

    public java.util.Optional<T> toJavaOptional() {
        return java.util.Optional.ofNullable(value);
    }
}
