/*
 * Wraps one FirebaseAnalytics instance. Each typed method logs a fixed event name with the Bundle
 * built by its parameter object. logEvent passes any name and Bundle straight through. The three
 * underwriting methods share one parameter type, so an impression, a skip and a click differ only
 * in the event name.
 */
package com.calravel.pra.metrics.google;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/** The app's events, sent to the analytics service. */
public class Analytics {
    private final FirebaseAnalytics firebaseAnalytics;

    public Analytics(FirebaseAnalytics firebaseAnalytics) {
        this.firebaseAnalytics = firebaseAnalytics;
    }

    public void notificationOpen(NotificationOpenParams params) {
        logEvent("notification_open", params.bundle);
    }

    public void openSectionItem(OpenSectionItemParams params) {
        logEvent("open_section_item", params.bundle);
    }

    public void openOnDemandItem(OpenOnDemandItemParams params) {
        logEvent("open_on_demand_item", params.bundle);
    }

    public void underwritingImpression(UnderwritingOpParams params) {
        logEvent("underwriting_impression", params.bundle);
    }

    public void underwritingSkip(UnderwritingOpParams params) {
        logEvent("underwriting_skip", params.bundle);
    }

    public void underwritingClick(UnderwritingOpParams params) {
        logEvent("underwriting_click", params.bundle);
    }

    /**
     * Public, so a caller can log an event name that no typed method covers.
     */
    public void logEvent(String name, Bundle params) {
        firebaseAnalytics.logEvent(name, params);
    }
}
