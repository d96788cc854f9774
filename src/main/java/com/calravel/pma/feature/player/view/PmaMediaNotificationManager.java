/*
 * Builds a media-style notification from a media session's playback state and metadata, and uses
 * it either to keep an attached Service in the foreground or to update the posted notification.
 * The attached Service is stored by setService, and buildAndNotify posts nothing until it is set.
 * Both buildAndNotify and setService create a MediaControllerCompat for the session token and pass
 * it to getNotification. getNotification returns null until the session has both state and
 * metadata, and on Android O and later it first makes sure the channel exists. Every post, cancel
 * and active-notification check uses the single NOTIFICATION_ID, so each update replaces the same
 * notification.
 */
package com.calravel.pma.feature.player.view;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.service.notification.StatusBarNotification;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.media.session.MediaButtonReceiver;

import com.annimon.stream.Exceptional;
import com.annimon.stream.Stream;
import com.calravel.App;
import com.calravel.R;
import com.calravel.commons.extension.android.content.res.Res;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Handles the media notification logic without listening to media changes directly.
 */
@Singleton
public class PmaMediaNotificationManager {
    private static final String TAG = "PmaMediaNotificationManager";

    /**
     * One id is shared by startForeground, notify, cancel and the isActive lookup, so each build
     * replaces the earlier notification instead of adding one.
     */
    private static final int NOTIFICATION_ID = 412;

    private final Context context;

    /**
     * The channel id is derived from the package name and is used both for creating the channel
     * and for every builder.
     */
    private final String channelId;

    private final NotificationManager notificationManager;

    /**
     * The actions are built once and reused by every build. Each one sends a media-button
     * PendingIntent carrying the matching PlaybackStateCompat action.
     */
    private final NotificationCompat.Action playAction;
    private final NotificationCompat.Action pauseAction;
    private final NotificationCompat.Action rewind10Action;
    private final NotificationCompat.Action forward30Action;

    /**
     * The service stays null until setService is called, and buildAndNotify returns early while it
     * is null.
     */
    @Nullable
    private Service service;

    @Inject
    public PmaMediaNotificationManager(Context context) {
        this.context = context;

        channelId = context.getPackageName() + ".channel.Media";

        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Resources resources = context.getResources();

        playAction =
                new NotificationCompat.Action(R.drawable.cast_ic_notification_play,
                        resources.getString(R.string.cast_play),
                        MediaButtonReceiver.buildMediaButtonPendingIntent(context,
                                PlaybackStateCompat.ACTION_PLAY));
        pauseAction =
                new NotificationCompat.Action(R.drawable.cast_ic_notification_pause,
                        resources.getString(R.string.cast_pause),
                        MediaButtonReceiver.buildMediaButtonPendingIntent(context,
                                PlaybackStateCompat.ACTION_PAUSE));
        rewind10Action = new NotificationCompat.Action(R.drawable.cast_ic_notification_rewind10,
                resources.getString(R.string.cast_rewind_10),
                MediaButtonReceiver.buildMediaButtonPendingIntent(context,
                        PlaybackStateCompat.ACTION_REWIND));
        forward30Action =
                new NotificationCompat.Action(R.drawable.cast_ic_notification_forward30,
                        resources.getString(R.string.cast_forward_30),
                        MediaButtonReceiver.buildMediaButtonPendingIntent(context,
                                PlaybackStateCompat.ACTION_FAST_FORWARD));

        // Clears any notification already posted under NOTIFICATION_ID before this manager posts
        // its own.
        notificationManager.cancel(NOTIFICATION_ID);
    }

    /**
     * A null result tells both callers to post nothing and to leave the service's foreground state
     * unchanged.
     */
    @Nullable
    private Notification getNotification(MediaSessionCompat.Token token, MediaControllerCompat controller) {
        PlaybackStateCompat playbackState = controller.getPlaybackState();
        MediaMetadataCompat metadata = controller.getMetadata();

        if ((playbackState == null) || (metadata == null)) {
            // foreground notification cannot be shown until there's a playback state and metadata
            return null;
        }

        boolean isPlaying = playbackState.getState() == PlaybackStateCompat.STATE_PLAYING;
        int buttonsCount = 0;
        MediaDescriptionCompat description = metadata.getDescription();

        // On O and later, notifications must name an existing channel; createChannel creates it
        // only when it is missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel();
        }

        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context, channelId);
        // The rewind button is added only when the session's action bitmask includes
        // ACTION_REWIND. Play or pause is always added, and buttonsCount counts every button
        // added.
        if ((playbackState.getActions() & PlaybackStateCompat.ACTION_REWIND) != 0) {
            builder.addAction(rewind10Action);
            buttonsCount += 1;
        }

        builder.addAction(isPlaying ? pauseAction : playAction);
        buttonsCount += 1;

        if ((playbackState.getActions() & PlaybackStateCompat.ACTION_FAST_FORWARD) != 0) {
            builder.addAction(forward30Action);
            buttonsCount += 1;
        }

        // The same stop intent serves as the MediaStyle cancel button and as the delete intent, so
        // tapping cancel or swiping the notification away sends ACTION_STOP.
        PendingIntent cancelPendingIntent =
                MediaButtonReceiver.buildMediaButtonPendingIntent(context,
                        PlaybackStateCompat.ACTION_STOP);

        // Every added button goes into the compact view. For example, with rewind and fast-forward
        // both supported, buttonsCount is 3 and this yields [0, 1, 2]; with neither supported it
        // yields [0], which is only play or pause.
        int[] actionsInCompactView = Stream.range(0, buttonsCount)
                .mapToInt(Integer::intValue)
                .toArray();

        return builder
                .setStyle(new androidx.media.app.NotificationCompat.MediaStyle()
                        .setMediaSession(token)
                        .setShowActionsInCompactView(actionsInCompactView)
                        .setShowCancelButton(true)
                        .setCancelButtonIntent(cancelPendingIntent))
                .setColor(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        ? Res.color(R.color.player_notification_accent_color)
                        : Color.BLACK)
                .setSmallIcon(R.drawable.ic_radio_white_24dp)
                .setContentIntent(controller.getSessionActivity())
                .setContentTitle(description.getTitle())
                .setContentText(description.getSubtitle())
                .setLargeIcon(description.getIconBitmap())
                .setDeleteIntent(cancelPendingIntent)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .build();
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createChannel() {
        // The lookup makes the channel creation idempotent, so it can run on every build. The
        // channel is created with IMPORTANCE_LOW.
        if (notificationManager.getNotificationChannel(channelId) == null) {
            // The user-visible name of the channel.
            CharSequence name = Res.str(R.string.notification_helper_media_player);

            NotificationChannel channel = new NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_LOW);

            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Builds the notification for the session and posts it, keeping the service
     * in the foreground unless playback is stopped.
     */
    public void buildAndNotify(@NonNull MediaSessionCompat.Token token) {
        // Any exception thrown while constructing the controller surfaces as a runtime exception
        // instead of being handled here.
        MediaControllerCompat controller = Exceptional.of(() -> new MediaControllerCompat(context, token)).getOrThrowRuntimeException();
        @Nullable Notification notification = getNotification(token, controller);

        if (service == null) {
            Log.w(TAG, "service is not set yet");
            return;
        }

        if (notification != null) {
            PlaybackStateCompat playbackState = controller.getPlaybackState();
            // Any state other than STOPPED keeps the service in the foreground. Repeating
            // startForeground with the same id just refreshes the notification.
            if (playbackState.getState() != PlaybackStateCompat.STATE_STOPPED) {
                service.startForeground(NOTIFICATION_ID, notification);
            } else {
                // When playback is stopped, the notification is refreshed only if it is still
                // showing, so one the user dismissed is not posted again. stopForeground(false)
                // takes the service out of the foreground but leaves the notification in place.
                if (isActive()) {
                    notificationManager.notify(NOTIFICATION_ID, notification);
                }
                service.stopForeground(false);
            }
        }
    }

    public void setService(@Nullable Service service) {
        this.service = service;

        // The token comes from the app-wide session helper, so attaching a service needs no token
        // from the caller.
        MediaSessionCompat.Token token = App.ctx().getMediaSessionHelper().getSessionToken();

        MediaControllerCompat controller = Exceptional.of(() -> new MediaControllerCompat(context, token)).getOrThrowRuntimeException();
        Notification notification = getNotification(token, controller);

        // Attaching a service moves it to the foreground at once if a notification can be built;
        // detaching (null) moves nothing.
        if (service != null && notification != null) {
            service.startForeground(NOTIFICATION_ID, notification);
        }
    }

    /**
     * Reports whether a notification with NOTIFICATION_ID is currently shown; this decides whether
     * a stopped-state update may re-post it.
     */
    private boolean isActive() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // active notifications cannot be queried before API 23
            return true;
        }

        try {
            StatusBarNotification[] activeNotifications = notificationManager.getActiveNotifications();
            // The scan matches by id only, and the tag is ignored.
            for (StatusBarNotification notification : activeNotifications) {
                if (notification.getId() == NOTIFICATION_ID) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            return true;  // treat a failed lookup as active
        }
    }
}
