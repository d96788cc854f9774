/*
 * Converts whole seconds to milliseconds for delays; seconds(2) returns 2000, as a long.
 */
package com.calravel.utils;

import java.util.concurrent.TimeUnit;

public final class TimeUtils {
    private TimeUtils() {
    }

    /** The seconds in milliseconds. */
    public static long seconds(int seconds) {
        return TimeUnit.SECONDS.toMillis(seconds);
    }
}
