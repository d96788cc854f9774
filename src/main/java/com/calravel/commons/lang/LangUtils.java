package com.calravel.commons.lang;

import java.util.Collection;

/** Null-safe checks and conversions. */
public final class LangUtils {
    private LangUtils() {
    }

    /** An application error: a state the app cannot go on from. */
    public static class ApplicationErrorException extends RuntimeException {
        public ApplicationErrorException(String message) {
            super(message);
        }
    }

    public static ApplicationErrorException error(String message) {
        return new ApplicationErrorException(message);
    }

    /** Throws IllegalArgumentException with the message when the condition is false. */
    public static void require(boolean condition, String message) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }

    /** Throws IllegalStateException with the message when the condition is false. */
    public static void assertion(boolean condition, String message) {
        if (!condition) {
            throw new IllegalStateException(message);
        }
    }

    public static boolean isEmpty(CharSequence value) {
        return value == null || value.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence value) {
        return !isEmpty(value);
    }

    public static boolean isEmpty(Collection<?> value) {
        return value == null || value.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> value) {
        return !isEmpty(value);
    }

    /** The value, or the fallback when the value is null. */
    public static <T> T check(T value, T fallback) {
        return value != null ? value : fallback;
    }

    /** 0 for null. */
    public static int intValue(Integer value) {
        return value != null ? value : 0;
    }

    /** 0 for null. */
    public static long longValue(Long value) {
        return value != null ? value : 0L;
    }

    public static int parseIntQuietly(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** null when the value is not a number. */
    public static Long parseLongQuietly(String value) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
