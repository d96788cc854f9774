/*
 * Schedules signals as exact RTC wake-up alarms that may fire while idle, each encoded as an alarm
 * URI in a broadcast intent. URIs posted back by the receiver are turned into signals on one
 * shared subject. Each manager made by createManager sees only the signals whose target equals its
 * own. Cancelling rebuilds the same URI, so the system can match the pending intent that was
 * scheduled.
 */
package com.calravel.pma.common.alarm;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.app.AlarmManagerCompat;
import androidx.core.content.ContextCompat;

import com.calravel.commons.extension.android.app.PendingIntents;
import com.calravel.commons.lang.LangUtils;

import io.reactivex.BackpressureStrategy;
import io.reactivex.subjects.PublishSubject;

import java.time.Instant;

import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * A specialized, typed subset of application context, providing an alarm scheduling, receiving and dispatching mechanism.
 * <p>
 * Alarms are scheduled through the system alarm service, and received signals are delivered back via
 * the {@link AlarmReceiver} broadcast receiver.
 */
public final class AlarmManagerContext {
    public static final String ALARM_URI_SCHEME = "alarm";
    private static final String TAG = AlarmManagerContext.class.getSimpleName();

    /**
     * A PublishSubject is hot, so signals posted while no manager is subscribed are dropped, not
     * replayed.
     */
    private final PublishSubject<Signal> eventBus = PublishSubject.create();
    private final Application app;
    final android.app.AlarmManager alarmManager;

    private AlarmManagerContext(Application app) {
        this.app = app;
        // Fails at construction if the system alarm service can't be obtained.
        alarmManager = Objects.requireNonNull(ContextCompat.getSystemService(app, android.app.AlarmManager.class));
    }

    public AlarmManager createManager(String target) {
        // BUFFER queues every received signal for slow subscribers instead of dropping any.
        var signals = eventBus.toFlowable(BackpressureStrategy.BUFFER)
                .filter(signal -> signal.target.equals(target));

        return new AlarmManager(this, target, signals);
    }

    void schedule(Signal signal, Instant when) {
        AlarmManagerCompat.setExactAndAllowWhileIdle(alarmManager, android.app.AlarmManager.RTC_WAKEUP,
                when.toEpochMilli(), createOperation(signal));
    }

    void cancel(Signal signal) {
        // The operation is rebuilt from the same receiver class and data URI as when it was
        // scheduled, so an equal signal matches it.
        alarmManager.cancel(createOperation(signal));
    }

    PendingIntent createOperation(Signal signal) {
        var alarmUri = toUri(signal);
        var intent = new Intent(app, AlarmReceiver.class).setData(alarmUri);
        return PendingIntents.getBroadcast(app, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    /**
     * Callback from a registered {@link AlarmReceiver receiver}, delivering the received alarm URI.
     *
     * @param uri The alarm URI carried by the received broadcast.
     */
    void postReceivedSignal(Uri uri) {
        eventBus.onNext(fromUri(uri));
    }

    Signal fromUri(Uri uri) {
        // The scheme is compared ignoring case.
        LangUtils.require(ALARM_URI_SCHEME.equalsIgnoreCase(uri.getScheme()), "scheme should be:" + ALARM_URI_SCHEME);
        LangUtils.require(app.getPackageName().equals(uri.getAuthority()), "authority should be app package id");
        LangUtils.require(!uri.getPathSegments().isEmpty(), "wrong path structure");

        final List<String> segments = uri.getPathSegments();
        // With exactly two path segments the second is the target, otherwise the first. toUri
        // writes one segment: a URI with path /sync gives segments [sync] and target sync.
        String target = segments.get(segments.size() == 2 ? 1 : 0);
        LangUtils.require(!target.isEmpty(), "target identifier name is empty");

        var message = new Signal(target);
        // Query parameters become the payload; for a repeated key, getQueryParameter yields only
        // its first value.
        for (String key : uri.getQueryParameterNames()) {
            message.putParam(key, uri.getQueryParameter(key));
        }
        return message;
    }

    Uri toUri(Signal signal) {
        Uri.Builder result = new Uri.Builder()
                .scheme(ALARM_URI_SCHEME)
                .authority(app.getPackageName())
                .appendPath(signal.target);

        // Each payload entry becomes a query parameter, so fromUri can read it back as the same
        // key and value.
        for (Map.Entry<String, String> entry : signal.payload.entrySet()) {
            result.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return result.build();
    }

    private static AlarmManagerContext instance;

    public static AlarmManagerContext getSharedInstance(Context context) {
        // Created once from the application context on the first call; later calls ignore the
        // context they pass.
        if (instance == null) {
            var targetContext = (Application) context.getApplicationContext();
            instance = new AlarmManagerContext(targetContext);
        }
        return instance;
    }
}
