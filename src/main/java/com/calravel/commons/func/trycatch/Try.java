package com.calravel.commons.func.trycatch;

/** The outcome of a call: its value, or the exception it threw. */
public final class Try<T> {
    private final T value;
    private final Exception exception;

    /** A call that may throw. */
    @FunctionalInterface
    public interface Supplier<T> {
        T get() throws Exception;
    }

    /** Thrown by {@link #get()} on a failure; {@link #of} takes its cause back out. */
    public static final class FailureException extends RuntimeException {
        FailureException(Exception cause) {
            super(cause);
        }
    }

    private Try(T value, Exception exception) {
        this.value = value;
        this.exception = exception;
    }

    public static <T> Try<T> success(T value) {
        return new Try<>(value, null);
    }

    public static <T> Try<T> failure(Exception exception) {
        return new Try<>(null, exception);
    }

    public static <T> Try<T> of(Supplier<T> supplier) {
        try {
            return success(supplier.get());
        } catch (FailureException e) {
            return failure((Exception) e.getCause());
        } catch (Exception e) {
            return failure(e);
        }
    }

    public boolean isSuccess() {
        return exception == null;
    }

    public boolean isFailure() {
        return exception != null;
    }

    /** The value; on a failure, throws a FailureException whose cause is the exception. */
    public T get() {
        if (exception != null) {
            throw new FailureException(exception);
        }
        return value;
    }

    public Exception getException() {
        return exception;
    }
}
