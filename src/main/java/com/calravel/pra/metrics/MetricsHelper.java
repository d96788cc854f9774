package com.calravel.pra.metrics;

/** Names under which screens are reported to the metrics. */
public final class MetricsHelper {
    /** Intent or fragment extra: the screen name to report instead of the screen's own. */
    public static final String EXTRA_OVERRIDE_SCREEN_NAME = "overrideScreenName";

    private MetricsHelper() {
    }

    /** The screen name of a page opened from the navigation menu, e.g. "Donate View". */
    public static String navigationViewScreenName(String title) {
        return title + " View";
    }
}
