/*
 * Declares the contract of the app's player: loading live station data, on-demand segments and
 * videos, transport and seek control, position and state queries, and listener registration.
 * AD_INFO marks ad items by identity, and PrerollActivity compares items against it. Callback
 * extends the engine's listener with hooks for switching to live, switching to on-demand and
 * starting a preroll, each with an empty default. Composite fans every event out to a list of
 * callbacks, so an implementation can hold one Composite and forward all events to it.
 */
package com.calravel.pra.player;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.calravel.R;
import com.calravel.commons.extension.android.content.res.Res;
import com.calravel.component.OnSegmentChangedListener;
import com.calravel.player.SbtMediaInfo;
import com.calravel.player.SbtMediaItem;
import com.calravel.player.SbtMediaSource;
import com.calravel.player.SbtPlayer;
import com.calravel.player.SbtPlayerException;
import com.calravel.player.stream.icy.IcyReader;
import com.calravel.rbm.data.Segment;
import com.calravel.rbm.data.Station;
import com.calravel.rbm.data.Stream;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's player: live streams of the stations and on-demand segments and videos, on the local
 * player or a connected remote one.
 */
public interface Player {
    /** The media info of an ad item; an item is an ad when it has this very instance. */
    SbtMediaInfo AD_INFO = new SbtMediaInfo();

    /**
     * Maps an error to one of two user texts: SOURCE errors get the source message, and every
     * other type gets the playback message.
     */
    static String getUiErrorMessage(SbtPlayerException error) {
        return Res.str(error.type == SbtPlayerException.Type.SOURCE
                ? R.string.player_error_source : R.string.player_error_playback);
    }

    void setLiveData(Station station, boolean andSwitchTo);

    void playVideo(SbtMediaItem item);

    void playOnDemand(Segment segment, String parentCollectionArt, boolean playWhenReady);

    void playLive();

    void play();

    void pause();

    void resume();

    void stop();

    void seekTo(long posMs);

    void seekRelative(long deltaMs);

    boolean isStarted();

    boolean isPlaying();

    boolean isPaused();

    SbtPlayer.PlaybackState getPlaybackState();

    boolean isPlayWhenReady();

    long getPosition();

    long getDuration();

    long getTimeToLive();

    void registerOnTimelineChangeListener(OnTimelineChangeListener listener);

    void unregisterOnTimelineChangeListener(OnTimelineChangeListener listener);

    void addCallback(Callback callback);

    void removeCallback(Callback callback);

    Station getStation();

    Station getCurrentlyPlayingStation();

    boolean isRemoteSessionEnabled();

    void disconnectRemote();

    void setVisualOutContainer(ViewGroup root);

    int getBufferedPercentage();

    SbtPlayer getUnderlyingLocalPlayer();

    void skipToNext();

    void skipToPrevious();

    void setUseController(boolean useController);

    Stream getStream();

    Segment getSegment();

    boolean wasStationAudioStarted(int stationId);

    void setStationAudioStarted(int stationId);

    void setOnSegmentChangeListener(OnSegmentChangedListener listener);

    void setSegments(Collection<Segment> segments, String parentCollectionArt);

    boolean isLiveMode();

    /**
     * On-demand is defined as "not live", so an implementation overrides only isLiveMode, and the
     * two can never disagree.
     */
    default boolean isOnDemandMode() {
        return !isLiveMode();
    }

    void addIcyMetadataListener(IcyReader.OnMetadataListener listener);

    void removeIcyMetadataListener(IcyReader.OnMetadataListener listener);

    /** Position, duration and buffered position, in ms, each with whether it changed since the last call. */
    interface OnTimelineChangeListener {
        void onTimelineChange(long position, boolean positionChanged, long duration, boolean durationChanged,
                              long availablePos, boolean availablePosChanged);
    }

    /** What the player tells: the engine's events, and its switches between live and on-demand. */
    interface Callback extends SbtPlayer.PlayerListener {
        /**
         * The empty defaults let a callback override only what it needs. PrerollActivity's
         * callback overrides only onItemTransition, which compiles only if the engine listener's
         * other methods have defaults too.
         */
        default void onSwitchToLive(Station station) {
        }

        default void onSwitchToOnDemand(Segment segment) {
        }

        default void onPrerollStarted() {
        }

        /** Tells each callback added, in the order added. */
        class Composite implements Callback {
            /**
             * Copy-on-write: each loop walks a snapshot, so a callback may add or remove callbacks
             * during dispatch without a ConcurrentModificationException, and registration needs no
             * external lock.
             */
            private final List<Callback> callbacks = new CopyOnWriteArrayList<>();

            public void add(Callback callback) {
                // No duplicate check: a callback added twice is called twice per event.
                callbacks.add(callback);
            }

            public void remove(Callback callback) {
                // Removes one occurrence; a callback not in the list is a no-op.
                callbacks.remove(callback);
            }

            @Override
            public void onPlayerStateChanged(SbtPlayer.PlaybackState state, boolean playWhenReady) {
                // Callbacks are called in the order they were added, on the thread that called the
                // Composite.
                for (Callback callback : callbacks) callback.onPlayerStateChanged(state, playWhenReady);
            }

            @Override
            public void onItemTransition(SbtMediaSource mediaSource, SbtMediaItem mediaItem, int index) {
                for (Callback callback : callbacks) callback.onItemTransition(mediaSource, mediaItem, index);
            }

            @Override
            public void onError(@NonNull SbtPlayerException error) {
                for (Callback callback : callbacks) callback.onError(error);
            }

            @Override
            public void onAdEvent(SbtPlayer.AdEvent event) {
                for (Callback callback : callbacks) callback.onAdEvent(event);
            }

            @Override
            public void onSwitchToLive(Station station) {
                for (Callback callback : callbacks) callback.onSwitchToLive(station);
            }

            @Override
            public void onSwitchToOnDemand(Segment segment) {
                for (Callback callback : callbacks) callback.onSwitchToOnDemand(segment);
            }

            /**
             * Every Callback method is forwarded by hand. A method added to Callback or the engine
             * listener must be forwarded here too, or the Composite's own default runs and no
             * callback hears the event.
             */
            @Override
            public void onPrerollStarted() {
                for (Callback callback : callbacks) callback.onPrerollStarted();
            }
        }
    }
}
