/*
 * Plays an SbtMediaSource one item at a time. openItem releases the previous item, announces the
 * transition, moves to BUFFERING and resolves the item's URIs (on a worker thread for live items)
 * before load builds the MediaPlayer with this object as all of its listeners. From then on
 * MediaPlayer callbacks drive the state: onPrepared sets READY, buffering info switches between
 * BUFFERING and READY, and completion opens the next item or sets ENDED. Load errors step uriIndex
 * through the URIs before fail reports to listeners and leaves the player IDLE. release resets the
 * per-item fields that all these steps share.
 */
package com.calravel.player.local;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.MediaController;

import com.calravel.player.SbtMediaItem;
import com.calravel.player.SbtMediaSource;
import com.calravel.player.SbtPlayer;
import com.calravel.player.SbtPlayerException;
import com.calravel.player.stream.icy.IcyReader;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The player of this device, on the platform's MediaPlayer: each item of the queue gets a
 * MediaPlayer of its own when it starts. A live item is read by an {@link IcyReader}, which also
 * gives its stream titles, unless GLOBAL_CONFIG leaves live items to the platform; other items are
 * loaded by MediaPlayer itself. An item whose URI can't be loaded is tried with its backup URIs
 * before the error is reported. Video is drawn into the container given to setVisualOutContainer.
 * Called on the main thread.
 */
public class SbtPlayerLocal implements SbtPlayer, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnBufferingUpdateListener, SurfaceHolder.Callback {
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write lets a listener remove itself while being notified.
     */
    private final List<PlayerListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * A no-op default, so load can forward ICY metadata without a null check; the forwarding
     * lambda reads this field on each call, so a listener set later still gets the titles.
     */
    private IcyReader.OnMetadataListener icyMetadataListener = metadata -> { };

    private SbtMediaSource mediaSource;
    private int index;
    /**
     * The current item's URIs in the order they are tried; uriIndex points at the one being
     * loaded.
     */
    private List<Uri> uris;
    /** The live item being opened; its URIs are made off the main thread. */
    private Object opening;
    private int uriIndex;
    private MediaPlayer mediaPlayer;
    private IcyReader icyReader;
    /**
     * True from onPrepared until release; MediaPlayer playback calls are made only while it is
     * set.
     */
    private boolean prepared;
    private PlaybackState state = PlaybackState.IDLE;
    private boolean playWhenReady;
    /**
     * A position asked for before the item is loaded; onPrepared applies it, and getPosition
     * reports it meanwhile.
     */
    private long pendingSeek;
    private int loadingPercentage;
    /** When the live item became ready, on the elapsed-realtime clock. */
    private long liveStart;

    private ViewGroup visualOutContainer;
    private SurfaceView surfaceView;
    private MediaController controller;
    private boolean useController;

    public SbtPlayerLocal(Context context) {
        // The application context, so the player does not hold on to an Activity.
        this.context = context.getApplicationContext();
    }

    public void setIcyMetaDataListener(IcyReader.OnMetadataListener listener) {
        icyMetadataListener = listener;
    }

    @Override
    public void addPlayerListener(PlayerListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removePlayerListener(PlayerListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void prepare(SbtMediaSource source) {
        prepare(source, 0);
    }

    @Override
    public void prepare(SbtMediaSource source, int index) {
        mediaSource = source;
        openItem(index);
    }

    @Override
    public void seekToItem(int index) {
        if (mediaSource != null) openItem(index);
    }

    @Override
    public void next() {
        // On the last item this does nothing.
        if (mediaSource != null && index + 1 < mediaSource.getSize()) openItem(index + 1);
    }

    /** The previous item; on the first, back to its start. */
    @Override
    public void previous() {
        if (mediaSource != null && index > 0) {
            openItem(index - 1);
        } else {
            // With no earlier item the position is reset instead; before preparation this only
            // records a pending seek to 0.
            seekTo(0);
        }
    }

    @Override
    public void stop() {
        // The source and index are kept, so seekToItem can reopen the queue afterwards.
        release();
        setState(PlaybackState.IDLE);
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        // A repeated value changes nothing and notifies no one.
        if (this.playWhenReady == playWhenReady) return;
        this.playWhenReady = playWhenReady;
        // Before preparation the flag is only stored and onPrepared starts playback; once ENDED,
        // the finished MediaPlayer is left alone.
        if (prepared && state != PlaybackState.ENDED) {
            if (playWhenReady) {
                mediaPlayer.start();
            } else {
                mediaPlayer.pause();
            }
        }
        // Notified even when the state is unchanged, since listeners also receive playWhenReady.
        notifyState();
    }

    @Override
    public boolean isPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void seekTo(long posMs) {
        if (prepared) {
            mediaPlayer.seekTo((int) posMs);
        } else {
            // Applied in onPrepared; a pending value of 0 means nothing to apply.
            pendingSeek = posMs;
        }
    }

    @Override
    public boolean isStarted() {
        return state != PlaybackState.IDLE;
    }

    @Override
    public boolean isPlaying() {
        return state == PlaybackState.READY && playWhenReady;
    }

    @Override
    public PlaybackState getPlaybackState() {
        return state;
    }

    @Override
    public SbtMediaSource getMediaSource() {
        return mediaSource;
    }

    @Override
    public int getCurrentItemIndex() {
        return index;
    }

    @Override
    public long getPosition() {
        // Before loading, the requested position is reported, so a seek bar shows where playback
        // will start.
        return prepared ? mediaPlayer.getCurrentPosition() : pendingSeek;
    }

    /** 0 for a live item, and until the item is loaded. */
    @Override
    public long getDuration() {
        // MediaPlayer reports -1 when the duration is unknown, which is clamped to 0.
        return prepared && !isLive() ? Math.max(0, mediaPlayer.getDuration()) : 0;
    }

    @Override
    public long getTimeToLive() {
        // Time since the item became ready minus the position played: ready 60000 ms ago at
        // position 55000 gives 5000 ms behind live.
        return prepared && isLive() ? SystemClock.elapsedRealtime() - liveStart - getPosition() : 0;
    }

    @Override
    public int getLoadingPercentage() {
        return loadingPercentage;
    }

    @Override
    public long getBufferDuration() {
        // An ICY reader knows how much it holds; otherwise the loaded share of the duration minus
        // the position is used: 200000 ms at 50% and position 60000 gives 40000 ms.
        if (icyReader != null) return icyReader.getBufferedMs();
        return Math.max(0, getDuration() * loadingPercentage / 100 - getPosition());
    }

    /** Shows the platform's media controls over the video container when it is touched. */
    @Override
    public void setUseController(boolean useController) {
        this.useController = useController;
        if (visualOutContainer != null) {
            // The controller is created together with the container, so it exists whenever the
            // container does.
            visualOutContainer.setOnClickListener(useController ? v -> controller.show() : null);
        }
    }

    public void setVisualOutContainer(ViewGroup root) {
        // Takes the surface and click handler off the previous container.
        if (visualOutContainer != null) {
            visualOutContainer.removeView(surfaceView);
            visualOutContainer.setOnClickListener(null);
        }
        visualOutContainer = root;
        surfaceView = null;
        // A null container leaves video without an output.
        if (root == null) return;
        surfaceView = new SurfaceView(root.getContext());
        surfaceView.getHolder().addCallback(this);
        root.addView(surfaceView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        controller = new MediaController(root.getContext());
        controller.setMediaPlayer(new Controls());
        controller.setAnchorView(root);
        // Puts the current controller setting on the new container.
        setUseController(useController);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Attaches a surface that appears after the item was loaded; load attaches only one that
        // is already valid.
        if (mediaPlayer != null) mediaPlayer.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Detaches the player so it stops drawing to a surface that is gone.
        if (mediaPlayer != null) mediaPlayer.setDisplay(null);
    }

    private void openItem(int index) {
        // Releasing first also clears any pending live open, so its result is ignored.
        release();
        this.index = index;
        final SbtMediaItem item = mediaSource.getItem(index);
        // Each item starts at its first URI and from its beginning.
        uriIndex = 0;
        pendingSeek = 0;
        for (PlayerListener listener : listeners) {
            listener.onItemTransition(mediaSource, item, index);
        }
        setState(PlaybackState.BUFFERING);
        if (item.getContentType() != SbtMediaSource.ContentType.ITEM_LIVE) {
            uris = item.getPlayableUris();
            load();
            return;
        }
        // A live item's prepare hook may ask a server for its URI: not on the main thread.
        final Object opening = new Object();
        // A fresh token for this open; a later openItem or release replaces or clears it, and the
        // check below then drops the worker's result.
        this.opening = opening;
        new Thread(() -> {
            final List<Uri> playable = item.getPlayableUris();
            main.post(() -> {
                if (this.opening != opening) return;
                uris = playable;
                load();
            });
        }, "SbtPlayerLocal").start();
    }

    private void load() {
        final boolean video = mediaSource.getItem(index).getContentType() == SbtMediaSource.ContentType.ITEM_VIDEO;
        final MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        player.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(video ? AudioAttributes.CONTENT_TYPE_MOVIE : AudioAttributes.CONTENT_TYPE_MUSIC).build());
        // A partial wake lock keeps the CPU running with the screen off; the app needs the
        // WAKE_LOCK permission for this.
        player.setWakeMode(context, PowerManager.PARTIAL_WAKE_LOCK);
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        player.setOnInfoListener(this);
        player.setOnBufferingUpdateListener(this);
        if (surfaceView != null && surfaceView.getHolder().getSurface().isValid()) {
            player.setDisplay(surfaceView.getHolder());
        }
        final Uri uri = uris.get(uriIndex);
        // Reading through an ICY reader needs setDataSource with a MediaDataSource, which exists
        // only from API 23; earlier versions hand the URI to MediaPlayer.
        if (isLive() && GLOBAL_CONFIG.getLiveSource() == Config.LiveSource.ICY_READER
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final IcyReader reader = new IcyReader(uri, metadata -> icyMetadataListener.onMetadata(metadata));
            icyReader = reader;
            // When the reader has opened, the player is prepared from it; a failure to open counts
            // as a load error and moves on to the next URI.
            reader.open(() -> prepareAsync(player, reader), this::onLoadError);
        } else {
            prepareAsync(player, uri);
        }
    }

    /**
     * The source is either a Uri or an IcyReader.
     */
    private void prepareAsync(MediaPlayer player, Object source) {
        try {
            if (source instanceof Uri) {
                player.setDataSource(context, (Uri) source);
            } else {
                player.setDataSource((IcyReader) source);
            }
            // Returns at once; onPrepared or onError follows.
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            onLoadError(e);
        }
    }

    /** Tries the next URI of the item; with none left, the player stops with the error. */
    private void onLoadError(Exception cause) {
        // Kept before release to name it in the error: with URIs a and b, a failing on a loads b,
        // and b failing too reports a SOURCE error for b.
        final Uri uri = uris.get(uriIndex);
        release();
        if (uriIndex + 1 < uris.size()) {
            uriIndex++;
            load();
            return;
        }
        fail(new SbtPlayerException(SbtPlayerException.Type.SOURCE, "Can't load " + uri, cause));
    }

    private void fail(SbtPlayerException error) {
        // Set directly instead of through setState, so listeners get onError first and a state
        // notification follows even if the player was already IDLE.
        state = PlaybackState.IDLE;
        for (PlayerListener listener : listeners) {
            listener.onError(error);
        }
        notifyState();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        // Stores the duration in the item's own media info, null for a live item.
        mediaSource.getItem(index).getSbtMediaInfo().duration(isLive() ? null : (long) mp.getDuration());
        if (pendingSeek > 0) mp.seekTo((int) pendingSeek);
        pendingSeek = 0;
        // Set for every item but read only for live ones.
        liveStart = SystemClock.elapsedRealtime();
        if (playWhenReady) mp.start();
        setState(PlaybackState.READY);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Moves to the next item by itself; on the last one the state becomes ENDED.
        if (index + 1 < mediaSource.getSize()) {
            openItem(index + 1);
        } else {
            setState(PlaybackState.ENDED);
        }
    }

    /** Before the item is loaded, an error is one of loading; after, one of playing. */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        final IOException cause = new IOException("MediaPlayer error " + what + ", " + extra);
        // Before preparation an error is treated as a load error and moves on to the next URI.
        if (!prepared) {
            onLoadError(cause);
            return true;
        }
        release();
        fail(new SbtPlayerException(SbtPlayerException.Type.PLAYBACK, "Can't play " + uris.get(uriIndex), cause));
        // Returning true marks the error as handled, so MediaPlayer does not go on to call
        // onCompletion.
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            setState(PlaybackState.BUFFERING);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            setState(PlaybackState.READY);
        }
        // Other info codes are ignored.
        return false;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        loadingPercentage = percent;
    }

    private boolean isLive() {
        return mediaSource != null && mediaSource.getItem(index).getContentType() == SbtMediaSource.ContentType.ITEM_LIVE;
    }

    /**
     * Clears only per-item resources; index, uris, uriIndex and state are left to the caller.
     */
    private void release() {
        if (icyReader != null) icyReader.close();
        if (mediaPlayer != null) mediaPlayer.release();
        icyReader = null;
        mediaPlayer = null;
        opening = null;
        prepared = false;
        loadingPercentage = 0;
    }

    private void setState(PlaybackState state) {
        if (this.state == state) return;
        this.state = state;
        notifyState();
    }

    private void notifyState() {
        for (PlayerListener listener : listeners) {
            listener.onPlayerStateChanged(state, playWhenReady);
        }
    }

    /** What the media controls drive. */
    private class Controls implements MediaController.MediaPlayerControl {
        /**
         * Maps the controls' play and pause to playWhenReady, so they and the player's API share
         * one flag.
         */
        @Override
        public void start() {
            setPlayWhenReady(true);
        }

        @Override
        public void pause() {
            setPlayWhenReady(false);
        }

        @Override
        public int getDuration() {
            return (int) SbtPlayerLocal.this.getDuration();
        }

        @Override
        public int getCurrentPosition() {
            return (int) getPosition();
        }

        @Override
        public void seekTo(int pos) {
            SbtPlayerLocal.this.seekTo(pos);
        }

        @Override
        public boolean isPlaying() {
            return SbtPlayerLocal.this.isPlaying();
        }

        @Override
        public int getBufferPercentage() {
            return loadingPercentage;
        }

        @Override
        public boolean canPause() {
            return true;
        }

        @Override
        public boolean canSeekBackward() {
            // A live item can't be sought in either direction.
            return !isLive();
        }

        @Override
        public boolean canSeekForward() {
            return !isLive();
        }

        @Override
        public int getAudioSessionId() {
            // 0 while no MediaPlayer exists.
            return mediaPlayer != null ? mediaPlayer.getAudioSessionId() : 0;
        }
    }
}
