package com.calravel.pma;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.core.content.ContextCompat;

import com.calravel.pma.feature.player.view.PmaMediaNotificationManager;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;

/**
 * Keeps the app running in the foreground while it plays, with the media notification, which the
 * notification manager posts through this service.
 */
@AndroidEntryPoint
public class ForegroundService extends Hilt_ForegroundService {
    @Inject
    PmaMediaNotificationManager pmaMediaNotificationManager;

    public static void startForeground(Context context) {
        ContextCompat.startForegroundService(context, new Intent(context, ForegroundService.class));
    }

    /** Each start goes to the foreground at once when there is a notification to show. */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        pmaMediaNotificationManager.setService(this);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
