/*
 * Wraps PendingIntent.getActivity and getBroadcast with request code 0 and the caller's flags plus
 * FLAG_IMMUTABLE.
 */
package com.calravel.commons.extension.android.app;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/** PendingIntent factories that add FLAG_IMMUTABLE, which Android 12 and later require. */
public final class PendingIntents {
    private PendingIntents() {
    }

    public static PendingIntent getActivity(Context context, Intent intent, int flags) {
        // With request code 0, intents equal under Intent.filterEquals share one PendingIntent;
        // the flags passed decide whether its extras are replaced.
        return PendingIntent.getActivity(context, 0, intent, flags | PendingIntent.FLAG_IMMUTABLE);
    }

    public static PendingIntent getBroadcast(Context context, Intent intent, int flags) {
        return PendingIntent.getBroadcast(context, 0, intent, flags | PendingIntent.FLAG_IMMUTABLE);
    }
}
