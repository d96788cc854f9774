/*
 * Bridges the player and a media session. Player callbacks become the session's playback state and
 * actions, session commands become player calls, and live ICY stream titles become the subtitle.
 * The shown title, subtitle and image URL persist in fields, and each update merges only its
 * non-null values into them before republishing the metadata. An image loads asynchronously and is
 * kept only if its URL is still the current one; it then triggers another update. Every playback
 * state change rebuilds the notification from the session token.
 */
package com.calravel.pra.player.service;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;

import androidx.media.session.MediaButtonReceiver;

import com.calravel.commons.lang.LangUtils;
import com.calravel.model.entity.StationGroup;
import com.calravel.player.SbtPlayer;
import com.calravel.pma.StationService;
import com.calravel.pma.feature.player.view.PmaMediaNotificationManager;
import com.calravel.pra.player.Player;
import com.calravel.rbm.data.Segment;
import com.calravel.rbm.data.Station;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Keeps the app's media session in step with the player: its playback state and actions, and what
 * it shows (title, subtitle, image), which the media notification is built from after each change.
 * The session's controls (notification buttons, headset, car, other apps) drive the player. While a
 * live stream plays, its stream title is the subtitle.
 */
@Singleton
public class MediaSessionHelper {
    private final Player player;
    private final StationService stationService;
    private final PmaMediaNotificationManager notificationManager;
    private final MediaSessionCompat session;

    private String title;
    private String subtitle;
    private String imageUrl;
    /**
     * Bitmap for imageUrl; it is null until its load finishes, and a new URL sets it back to null.
     */
    private Bitmap image;

    @Inject
    MediaSessionHelper(Context context, Player player, StationService stationService, PmaMediaNotificationManager notificationManager) {
        this.player = player;
        this.stationService = stationService;
        this.notificationManager = notificationManager;
        session = new MediaSessionCompat(context, "Player");
        session.setCallback(new SessionCallback());
        // Tapping the session, e.g. from its notification, opens the app's launch activity. If the
        // package has no launch intent, no session activity is set.
        final Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            // Android 12 and later require a mutability flag on a PendingIntent when the app
            // targets them.
            session.setSessionActivity(PendingIntent.getActivity(context, 0, launch,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        player.addCallback(new Player.Callback() {
            @Override
            public void onPlayerStateChanged(SbtPlayer.PlaybackState state, boolean playWhenReady) {
                updatePlaybackState(state, playWhenReady);
            }

            @Override
            public void onSwitchToLive(Station station) {
                // A switch of mode changes which actions the session offers, so the state is
                // republished with the player's current values even if playback itself has not
                // changed.
                updatePlaybackState(player.getPlaybackState(), player.isPlayWhenReady());
            }

            @Override
            public void onSwitchToOnDemand(Segment segment) {
                updatePlaybackState(player.getPlaybackState(), player.isPlayWhenReady());
            }
        });
        player.addIcyMetadataListener(metadata -> {
            final String streamTitle = metadata.get("StreamTitle");
            // Only live titles count. An empty title, or one equal to the shown subtitle, is
            // skipped, so a repeated "StreamTitle" does not rebuild the notification. The nulls
            // keep the shown title and image.
            if (player.isLiveMode() && LangUtils.isNotEmpty(streamTitle) && !streamTitle.equals(subtitle)) {
                update(null, streamTitle, null, null);
            }
        });
    }

    public MediaSessionCompat.Token getSessionToken() {
        return session.getSessionToken();
    }

    /** A media button's key event goes to the session's controls. */
    public void handleMediaButton(Intent intent) {
        MediaButtonReceiver.handleIntent(session, intent);
    }

    /** The stations that the session's controllers can play, by id. */
    public List<Station> getStations() {
        final StationGroup group = stationService.getStationGroup();
        // Empty while the station service has no group, so browsing and play-by-id then find
        // nothing.
        return group == null ? Collections.emptyList() : group.getStations();
    }

    /**
     * Sets what the session shows; a null value keeps the one shown. The notification follows,
     * unless notify is false.
     */
    public void update(String title, String subtitle, String imageUrl, Boolean notify) {
        if (title != null) this.title = title;
        if (subtitle != null) this.subtitle = subtitle;
        // A new URL clears the old bitmap so a stale image never shows beside it; the same URL
        // again keeps the loaded bitmap and starts no reload.
        if (imageUrl != null && !imageUrl.equals(this.imageUrl)) {
            this.imageUrl = imageUrl;
            image = null;
            loadImage(imageUrl);
        }
        publishMetadata();
        // A null notify counts as true; only an explicit false skips the notification.
        if (!Boolean.FALSE.equals(notify)) {
            notificationManager.buildAndNotify(getSessionToken());
        }
    }

    private void loadImage(String url) {
        // An empty URL or an uninitialized loader leaves image null, though the metadata still
        // carries the URL.
        if (url.isEmpty() || !ImageLoader.getInstance().isInited()) return;
        ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String uri, View view, Bitmap bitmap) {
                // Drops a result whose URL was replaced during loading. For example, if a load of
                // A finishes after update switched to B, url is A but imageUrl is B, and the
                // bitmap is ignored.
                if (url.equals(imageUrl)) {
                    image = bitmap;
                    // All nulls keep the shown values, so this only republishes with the new
                    // bitmap and forces the notification.
                    update(null, null, null, true);
                }
            }
        });
    }

    private void publishMetadata() {
        session.setMetadata(new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, title)
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, title)
                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, subtitle)
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, subtitle)
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, imageUrl)
                .putBitmap(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON, image)
                .build());
    }

    /** On demand, the session can also seek, rewind, fast-forward and skip. */
    private void updatePlaybackState(SbtPlayer.PlaybackState state, boolean playWhenReady) {
        // BUFFERING maps to buffering, any state other than READY maps to stopped, and READY maps
        // to playing or paused by playWhenReady. For example, READY with playWhenReady false gives
        // STATE_PAUSED.
        final int sessionState = state == SbtPlayer.PlaybackState.BUFFERING ? PlaybackStateCompat.STATE_BUFFERING
                : state != SbtPlayer.PlaybackState.READY ? PlaybackStateCompat.STATE_STOPPED
                : playWhenReady ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED;
        long actions = PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PAUSE | PlaybackStateCompat.ACTION_PLAY_PAUSE
                | PlaybackStateCompat.ACTION_STOP | PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID;
        // A live stream offers only play, pause, stop and play-by-id; seeking and skipping are
        // added on demand.
        if (player.isOnDemandMode()) {
            actions |= PlaybackStateCompat.ACTION_SEEK_TO | PlaybackStateCompat.ACTION_REWIND | PlaybackStateCompat.ACTION_FAST_FORWARD
                    | PlaybackStateCompat.ACTION_SKIP_TO_NEXT | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS;
        }
        // The speed is 1 only while playing, so controllers advance the shown position from
        // getPosition only then.
        session.setPlaybackState(new PlaybackStateCompat.Builder()
                .setActions(actions)
                .setState(sessionState, player.getPosition(), sessionState == PlaybackStateCompat.STATE_PLAYING ? 1f : 0f)
                .build());
        // Paused and buffering sessions stay active and keep receiving media buttons; only stopped
        // deactivates.
        session.setActive(sessionState != PlaybackStateCompat.STATE_STOPPED);
        notificationManager.buildAndNotify(getSessionToken());
    }

    private class SessionCallback extends MediaSessionCompat.Callback {
        @Override
        public void onPlay() {
            // A paused player resumes where it was; otherwise play starts anew.
            if (player.isPaused()) {
                player.resume();
            } else {
                player.play();
            }
        }

        @Override
        public void onPause() {
            player.pause();
        }

        @Override
        public void onStop() {
            player.stop();
        }

        @Override
        public void onSkipToNext() {
            player.skipToNext();
        }

        @Override
        public void onSkipToPrevious() {
            player.skipToPrevious();
        }

        @Override
        public void onSeekTo(long pos) {
            player.seekTo(pos);
        }

        @Override
        public void onRewind() {
            // Rewind steps back by 10_000 and fast-forward ahead by 30_000, a larger step.
            player.seekRelative(-10_000);
        }

        @Override
        public void onFastForward() {
            player.seekRelative(30_000);
        }

        /** A station by its id plays live. */
        @Override
        public void onPlayFromMediaId(String mediaId, Bundle extras) {
            // Compares String.valueOf of each id, the same form MediaService gives its browse
            // items; an unknown id plays nothing.
            for (Station station : getStations()) {
                if (String.valueOf(station.getId()).equals(mediaId)) {
                    // The live data is set first so that playLive starts this station.
                    player.setLiveData(station, true);
                    player.playLive();
                }
            }
        }
    }
}
