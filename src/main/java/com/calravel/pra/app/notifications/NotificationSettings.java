package com.calravel.pra.app.notifications;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;

import com.calravel.R;

/** Makes sure the device lets the app show push notifications. */
public final class NotificationSettings {
    private static final String KEY_ASKED = "notificationsAsked";

    private NotificationSettings() {
    }

    /**
     * When the app may not notify, asks the listener once: for the permission where the system has
     * one (Android 13 and later), otherwise to turn notifications on in the app's settings.
     */
    public static void checkDeviceNotificationSettings(Activity activity) {
        if (NotificationManagerCompat.from(activity).areNotificationsEnabled()) {
            return;
        }
        final SharedPreferences prefs = activity.getSharedPreferences("notifications", Context.MODE_PRIVATE);
        if (prefs.getBoolean(KEY_ASKED, false)) {
            return;
        }
        prefs.edit().putBoolean(KEY_ASKED, true).apply();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 0);
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(R.string.notification_settings_disabled)
                .setPositiveButton(R.string.notification_settings_open, (dialog, which) -> activity.startActivity(
                        new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null))))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
