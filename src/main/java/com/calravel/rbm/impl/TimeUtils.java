/*
 * Converts seconds, hours and days to milliseconds with TimeUnit.
 */
package com.calravel.rbm.impl;

import java.util.concurrent.TimeUnit;

/**
 * Durations in milliseconds.
 */
public final class TimeUtils {
    private TimeUtils() {
    }

    public static long seconds(long seconds) {
        return TimeUnit.SECONDS.toMillis(seconds);
    }

    public static long hours(long hours) {
        // For example, hours(1) gives 3,600,000.
        return TimeUnit.HOURS.toMillis(hours);
    }

    public static long days(long days) {
        return TimeUnit.DAYS.toMillis(days);
    }
}
