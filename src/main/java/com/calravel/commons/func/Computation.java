package com.calravel.commons.func;

/**
 * The state of a computation: running, succeeded with a value of type S, or failed with a value of
 * type F. A is the type of what a running computation may report; none is kept yet.
 */
public final class Computation<A, S, F> {
    private enum State { RUNNING, SUCCESS, FAILURE }

    private final State state;
    private final S success;
    private final F failure;

    private Computation(State state, S success, F failure) {
        this.state = state;
        this.success = success;
        this.failure = failure;
    }

    public static <A, S, F> Computation<A, S, F> running() {
        return new Computation<>(State.RUNNING, null, null);
    }

    public static <A, S, F> Computation<A, S, F> success(S value) {
        return new Computation<>(State.SUCCESS, value, null);
    }

    public static <A, S, F> Computation<A, S, F> failure(F value) {
        return new Computation<>(State.FAILURE, null, value);
    }

    /** Tells the action whether the computation is still running, whatever its state. */
    public Computation<A, S, F> doForRunning(Consumer<Boolean> action) {
        action.accept(state == State.RUNNING);
        return this;
    }

    public Computation<A, S, F> doIfSuccess(Consumer<S> action) {
        if (state == State.SUCCESS) {
            action.accept(success);
        }
        return this;
    }

    public Computation<A, S, F> doIfFailure(Consumer<F> action) {
        if (state == State.FAILURE) {
            action.accept(failure);
        }
        return this;
    }

    @Override
    public String toString() {
        return state == State.SUCCESS ? "success(" + success + ")"
                : state == State.FAILURE ? "failure(" + failure + ")" : "running";
    }
}
