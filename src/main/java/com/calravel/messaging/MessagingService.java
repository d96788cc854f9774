/*
 * Receives Firebase Cloud Messaging callbacks. A token change goes to CloudMessaging so that
 * enabled topics are subscribed again under the new token. Each incoming message becomes a system
 * notification on the cloud messaging channel. Tapping it opens InitialActivity with the message's
 * extras attached. The channel is created before posting, because Android O and later need it.
 */
package com.calravel.messaging;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.RemoteMessage;
import com.calravel.R;
import com.calravel.activity.InitialActivity;
import com.calravel.commons.extension.android.app.PendingIntents;
import com.calravel.pra.common.AppStrings;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;

@AndroidEntryPoint
public class MessagingService extends Hilt_MessagingService {

    public static final String CHANNEL_ID_NOTIFICATION = "com.calravel.pma.CLOUD_MESSAGING";

    private static final String TAG = "MessagingService";

    @Inject
    public CloudMessaging cloudMessaging;

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        cloudMessaging.onFcmNewToken();
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        createNotificationChannel(this);
        final Context context = this.getApplicationContext();
        // Copies the message into the intent's extras so the launched activity can read them, for
        // example through MessagingUtils.getFcmNotificationExtras.
        final Intent intent = new Intent(context, InitialActivity.class)
                .putExtras(message.toIntent());
        // A data-only message has no notification payload; its title and body come from its data.
        final RemoteMessage.Notification payload = message.getNotification();
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID_NOTIFICATION)
                .setContentTitle(payload != null ? payload.getTitle() : message.getData().get(MessagingUtils.EXTRA_TITLE))
                .setContentText(payload != null ? payload.getBody() : message.getData().get(MessagingUtils.EXTRA_BODY))
                .setSmallIcon(R.drawable.ic_notification)
                .setContentIntent(PendingIntents.getActivity(context, intent, PendingIntent.FLAG_UPDATE_CURRENT))
                .setAutoCancel(true)
                ;

        final Notification notification = builder.build();
        // With a fixed id, each new message replaces the notification from the previous one
        // instead of adding another.
        final int notificationId = 3;
        NotificationManagerCompat.from(context).notify(notificationId, notification);
    }

    /**
     * Android Oreo requires Notification Channels for every notification sent to the user.
     * If the channel does not exist yet, it will be created.
     */
    public static void createNotificationChannel(Context context) {
        // Channels exist only from API 26, so older versions post without one; creating a channel
        // that already exists does not duplicate it, so calling this for each message adds no
        // channels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final NotificationChannel channel =
                    new NotificationChannel(CHANNEL_ID_NOTIFICATION,
                            AppStrings.format(context.getString(R.string.messaging_service_channel_name)),
                            NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }
}
