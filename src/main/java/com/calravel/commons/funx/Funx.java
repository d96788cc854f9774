/*
 * Builds type-dispatch chains: match wraps a value in a Match, each is() creates a Case for that
 * Match, and then() or yield() runs only if no earlier Case has already set the shared matched
 * flag.
 */
package com.calravel.commons.funx;

import com.calravel.commons.func.Consumer;
import com.calravel.commons.func.Function;

/**
 * Optional values, and matching a value by type:
 * {@code Funx.match(x).is(A.class).then(a -> ...).is(B.class).then(b -> ...)}. Only the first case
 * whose type the value has runs.
 */
public final class Funx {
    private Funx() {
    }

    public static <T> Optional<T> optional(T value) {
        return Optional.ofNullable(value);
    }

    public static Match match(Object value) {
        return new Match(value);
    }

    public static final class Match {
        private final Object value;
        /**
         * Shared by every Case of one chain; once it is set, later cases are skipped even when
         * their type fits.
         */
        private boolean matched;

        private Match(Object value) {
            this.value = value;
        }

        public <T> Case<T> is(Class<T> type) {
            return new Case<>(this, type);
        }
    }

    public static final class Case<T> {
        private final Match match;
        private final Class<T> type;

        private Case(Match match, Class<T> type) {
            this.match = match;
            this.type = type;
        }

        public Match then(Consumer<? super T> action) {
            if (take()) {
                action.accept(type.cast(match.value));
            }
            return match;
        }

        /** The function's result when this case matches, else empty. */
        public <R> Optional<R> yield(Function<? super T, R> function) {
            return take() ? Optional.ofNullable(function.apply(type.cast(match.value))) : Optional.empty();
        }

        private boolean take() {
            // isInstance is false for null, so a null value matches no case. For example, with
            // match(1).is(Number.class) followed by is(Integer.class), only the Number action
            // runs.
            if (match.matched || !type.isInstance(match.value)) {
                return false;
            }
            match.matched = true;
            return true;
        }
    }
}
