package com.calravel.player;

/**
 * A player of a queue of media items ({@link SbtMediaSource}). It is IDLE until prepared, BUFFERING
 * while it loads, READY when it can play (it plays while playWhenReady is set) and ENDED after the
 * last item. An error ends in IDLE, after {@link PlayerListener#onError}.
 */
public interface SbtPlayer {
    Config GLOBAL_CONFIG = new Config();

    enum PlaybackState {
        IDLE, BUFFERING, READY, ENDED
    }

    boolean isStarted();

    boolean isPlaying();

    SbtMediaSource getMediaSource();

    int getCurrentItemIndex();

    void prepare(SbtMediaSource source);

    void prepare(SbtMediaSource source, int index);

    void seekToItem(int index);

    void next();

    void previous();

    void setPlayWhenReady(boolean playWhenReady);

    boolean isPlayWhenReady();

    void stop();

    void seekTo(long posMs);

    PlaybackState getPlaybackState();

    long getPosition();

    long getDuration();

    /** How far playback of a live item lags behind the live edge, in ms. */
    long getTimeToLive();

    int getLoadingPercentage();

    /** How much is loaded ahead of the position, in ms. */
    long getBufferDuration();

    void setUseController(boolean useController);

    void addPlayerListener(PlayerListener listener);

    void removePlayerListener(PlayerListener listener);

    interface PlayerListener {
        default void onPlayerStateChanged(PlaybackState state, boolean playWhenReady) {
        }

        default void onItemTransition(SbtMediaSource mediaSource, SbtMediaItem mediaItem, int index) {
        }

        default void onError(SbtPlayerException error) {
        }

        default void onAdEvent(AdEvent event) {
        }
    }

    /**
     * An event of an ad that plays within an item (an item's ad tag). The local engine plays no such
     * ads, so it sends none.
     */
    class AdEvent {
        public enum EventType {
            START, SKIP, CLICK
        }

        public enum AdType {
            PRE, MID, POST
        }

        public EventType eventType;
        public AdType adType;
    }

    /** Settings shared by every player. */
    class Config {
        /** How live items are loaded: through the {@link com.calravel.player.stream.icy.IcyReader}, or by the platform player. */
        public enum LiveSource {
            ICY_READER, PLATFORM
        }

        private volatile LiveSource liveSource = LiveSource.ICY_READER;

        /** No YouTube developer key is configured, so YouTube videos open outside the app. */
        public String getYoutubeDevKey() {
            return null;
        }

        public LiveSource getLiveSource() {
            return liveSource;
        }

        public void setLiveSource(LiveSource liveSource) {
            this.liveSource = liveSource;
        }
    }
}
