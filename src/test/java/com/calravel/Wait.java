package com.calravel;

import org.robolectric.shadows.ShadowLooper;

import java.util.function.Supplier;

/** Runs the main looper while background work (network, Rx io) goes on, until a result comes. */
public final class Wait {
    private Wait() {
    }

    /** The first non-null, non-false value of the supplier; fails after 30 s. */
    public static <T> T until(Supplier<T> result) {
        final long end = System.currentTimeMillis() + 30_000;
        while (true) {
            ShadowLooper.idleMainLooper();
            final T value = result.get();
            if (value != null && !Boolean.FALSE.equals(value)) return value;
            if (System.currentTimeMillis() > end) throw new AssertionError("Timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
