package com.calravel.pra.player.service;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;

import com.calravel.rbm.data.Station;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;

/**
 * Hosts the app's media session for controllers outside the app: media buttons (through
 * MediaButtonReceiver), the notification's buttons, cars and other apps, which browse the stations
 * here and play one.
 */
@AndroidEntryPoint
public class MediaService extends Hilt_MediaService {
    private static final String ROOT = "stations";

    @Inject
    MediaSessionHelper mediaSessionHelper;

    @Override
    public void onCreate() {
        super.onCreate();
        setSessionToken(mediaSessionHelper.getSessionToken());
    }

    /** The media buttons that MediaButtonReceiver hands on, the notification's among them. */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        mediaSessionHelper.handleMediaButton(intent);
        return START_NOT_STICKY;
    }

    @Override
    public BrowserRoot onGetRoot(String clientPackageName, int clientUid, Bundle rootHints) {
        return new BrowserRoot(ROOT, null);
    }

    @Override
    public void onLoadChildren(String parentId, Result<List<MediaBrowserCompat.MediaItem>> result) {
        final List<MediaBrowserCompat.MediaItem> items = new ArrayList<>();
        if (ROOT.equals(parentId)) {
            for (Station station : mediaSessionHelper.getStations()) {
                items.add(new MediaBrowserCompat.MediaItem(new MediaDescriptionCompat.Builder()
                        .setMediaId(String.valueOf(station.getId()))
                        .setTitle(station.getName())
                        .build(), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE));
            }
        }
        result.sendResult(items);
    }
}
