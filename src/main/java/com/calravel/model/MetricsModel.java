/*
 * Sends analytics events through an Analytics wrapper around FirebaseAnalytics. It also keeps the
 * last reported notification setting in the "metrics" preferences, so
 * notificationAvailabilityCheck sends an event only when that setting is new or has changed.
 */
package com.calravel.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.calravel.pra.metrics.google.Analytics;
import com.calravel.rbm.data.Program;
import com.calravel.rbm.data.Segment;

/** What the app reports about its use: the analytics events and the notification state. */
public class MetricsModel {
    private static final String KEY_NOTIFICATIONS_ENABLED = "notificationsEnabled";

    private final Context context;
    private final SharedPreferences prefs;
    private final Analytics analytics;

    public MetricsModel(Context context) {
        // The application context is kept, so an activity passed in is not held by this object.
        this.context = context.getApplicationContext();
        prefs = this.context.getSharedPreferences("metrics", Context.MODE_PRIVATE);
        analytics = new Analytics(FirebaseAnalytics.getInstance(this.context));
    }

    public Analytics analytics() {
        return analytics;
    }

    /** Reports whether the device lets the app notify, the first time and whenever it changes. */
    public void notificationAvailabilityCheck() {
        final boolean enabled = NotificationManagerCompat.from(context).areNotificationsEnabled();
        // The stored value counts only when the key exists, so the default passed to getBoolean
        // never decides anything. For example, stored true and now false goes on; stored true and
        // now true returns.
        if (prefs.contains(KEY_NOTIFICATIONS_ENABLED) && prefs.getBoolean(KEY_NOTIFICATIONS_ENABLED, enabled) == enabled) {
            return;
        }
        // Saved before the event is logged, so the same state is not reported on the next check.
        prefs.edit().putBoolean(KEY_NOTIFICATIONS_ENABLED, enabled).apply();
        final Bundle params = new Bundle();
        // The flag is sent as the text "true" or "false".
        params.putString("enabled", String.valueOf(enabled));
        analytics.logEvent("notification_availability", params);
    }

    /** Reports the segment whose details are shown, with the screen or section it came from. */
    public void openSegment(Segment segment, String parentName) {
        final Bundle params = new Bundle();
        params.putString("segment_title", segment.getTitle());
        // A segment without an id sends no segment_id key at all, rather than the text "null".
        if (segment.getId() != null) {
            params.putString("segment_id", String.valueOf(segment.getId()));
        }
        final Program program = segment.getProgram();
        if (program != null) {
            params.putString("program_title", program.getTitle());
        }
        params.putString("parent_name", parentName);
        // Video wins over audio, and a segment with neither counts as text.
        params.putString("content_type", segment.hasVideo() ? "video" : segment.hasAudio() ? "audio" : "text");
        analytics.logEvent("open_segment", params);
    }
}
