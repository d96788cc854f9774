package com.calravel.messaging;

import android.content.Context;
import android.util.Log;

import com.calravel.App;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.FirebaseOptions;

/**
 * Google's services on this device: Play services, the Firebase keys, crash reports.
 */
public final class GoogleServices {
    private static final String TAG = "GoogleServices";

    private GoogleServices() {
    }

    /** Google Play services are installed and up to date, e.g. for Google sign-in. */
    public static boolean isAvailable() {
        return isApiAvailable(App.ctx());
    }

    public static boolean isApiAvailable(Context ctx) {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(ctx) == ConnectionResult.SUCCESS;
    }

    /** The resources hold the Firebase keys that FirebaseOptions reads (google_app_id and the others). */
    public static boolean isKeysAvailable(Context ctx) {
        return FirebaseOptions.fromResource(ctx) != null;
    }

    /** No crash report service can be had here: the error goes to the log. */
    public static void reportCrash(Throwable error) {
        Log.e(TAG, "Crash report", error);
    }
}
