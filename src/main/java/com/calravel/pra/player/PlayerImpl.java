/*
 * Drives playback for both live station streams and on-demand segment queues, sending every
 * command to the remote player when one is connected and otherwise to the local player. The
 * mOnDemandMode flag chooses between the two paths: playLive builds a queue of an optional preroll
 * ad followed by the live stream, while playOnDemand plays from a playlist built from segments.
 * Player events reach one composite of callbacks, and the internal listeners in it keep the
 * selected segment, the now-playing state, Triton sessions and ad analytics in step. Phone calls,
 * Bluetooth connections and an app-close broadcast also feed into pause, resume or stop. While
 * listeners are registered, a one-second poller on the main thread reports timeline changes.
 */
package com.calravel.pra.player;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.annimon.stream.Optional;
import com.google.common.base.Objects;
import com.google.common.base.Strings;
import com.calravel.App;
import com.calravel.R;
import com.calravel.commons.android.app.Ctx;
import com.calravel.commons.func.Function;
import com.calravel.commons.funx.Funx;
import com.calravel.commons.lang.LangUtils;
import com.calravel.component.OnSegmentChangedListener;
import com.calravel.component.UnderwritingManager;
import com.calravel.fragments.MenuFragment;
import com.calravel.messaging.GoogleServices;
import com.calravel.player.SbtMediaInfo;
import com.calravel.player.SbtMediaItem;
import com.calravel.player.SbtMediaSource;
import com.calravel.player.SbtMediaSources;
import com.calravel.player.SbtPlayer;
import com.calravel.player.SbtPlayerException;
import com.calravel.player.SbtPlayers;
import com.calravel.player.local.SbtPlayerLocal;
import com.calravel.player.remote.SbtPlayerRemoteContext;
import com.calravel.player.stream.icy.IcyReader;
import com.calravel.player.util.MediaType;
import com.calravel.pma.ForegroundService;
import com.calravel.pma.StationService;
import com.calravel.pma._refactoring.Dependencies;
import com.calravel.pma.common.uid.AppUidProvider;
import com.calravel.pma.feature.nowplaying.data.PlaylistDatasource;
import com.calravel.pma.feature.nowplaying.data.SongInfo;
import com.calravel.pma.feature.pbs.mm.presenters.Util;
import com.calravel.pma.feature.triton.data.TritonHelper;
import com.calravel.pma.feature.triton.entity.Triton;
import com.calravel.pra.metrics.google.UnderwritingOpParams;
import com.calravel.pra.player.preroll.PrerollActivity;
import com.calravel.pra.player.preroll.PrerollHandler;
import com.calravel.pra.player.service.AudioFocusHelper;
import com.calravel.rbm.data.Program;
import com.calravel.rbm.data.Segment;
import com.calravel.rbm.data.Station;
import com.calravel.rbm.data.Stream;
import com.calravel.rbm.data.Underwriting;
import com.calravel.utils.TimeUtils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Implements the AdWizz callback so that an IcyAdWizzListener, added to the ICY metadata composite
 * only when the resource flag is on, can hand found ads back to this player.
 */
public class PlayerImpl implements Player, IcyAdWizzListener.OnAdWizzFoundListener {
    private static final String TAG = "PlayerImpl";

    private final App app;
    private final AppUidProvider appUidProvider;

    private final SbtPlayerLocal playerLocal;
    private final SbtPlayerRemoteContext playerRemoteContext;

    private final AudioFocusHelper afHelper;

    /**
     * Kept in the same order as onDemandPlaylist, so an item's index in the playlist is also its
     * segment's index here. setSegments and playOnDemand always rebuild both together, and
     * onItemTransition depends on that match.
     */
    private final List<Segment> mSegments = new ArrayList<>();
    private final TimelineScanner mTimelineScanner = new TimelineScanner();
    /**
     * One fan-out target for all player events. It is attached to the local player in the
     * constructor and to a remote player in onRemoteConnected, and this class also calls it
     * directly to announce mode switches.
     */
    private final Callback.Composite mCallbacks = new Callback.Composite();

    private final BroadcastReceiver mCloseApplicationReceiver = new CloseApplicationReceiver();
    private final BroadcastReceiver mBluetoothConnReceiver = new BluetoothConnReceiver();
    private final PhoneStateListener mCallStateListener = new CallStateListener();
    private final PrerollHandler mPreroll = new PrerollHandler();
    private final IcyReader.OnMetadataListener.Composite icyMetadataListeners = new IcyReader.OnMetadataListener.Composite();
    private final boolean enabledAdsWizz;
    /**
     * Keyed by station id. Ids that were never set read as false.
     */
    private final SparseBooleanArray alreadyStartedStations = new SparseBooleanArray();

    private Segment mSegment;
    private Station mStation;
    /**
     * Set only by playLive and cleared by stop. It differs from mStation when a newly selected
     * station has not started playing yet.
     */
    private Station mCurrentlyPlayingStation;
    private Stream mStream;

    /**
     * Stays null until setSegments or playOnDemand builds it from segments.
     */
    private SbtMediaSource onDemandPlaylist = null;

    private boolean mOnDemandMode;

    private OnSegmentChangedListener mOnSegmentChangedListener;

    /**
     * Holds Triton's prepareLiveStreamUrl when Triton is present and identity otherwise. It
     * becomes the on-prepare hook of non-HLS live items.
     */
    private final Function<Uri, Uri> additionalUrlPreparator;
    /**
     * Request id returned by nowPlaying().checkAndSwitch. It is passed back on the next check and
     * on stop, and stays -1 until the first check.
     */
    private int npSrvReqId = -1;
    /**
     * The URL last handed to the player. setLiveData and playLive compare it with the stream URL
     * so the same stream is not restarted.
     */
    private String mMediaUri;

    public PlayerImpl(@NonNull App app, @NonNull AppUidProvider appUidProvider) {
        this.app = app;
        this.appUidProvider = appUidProvider;
        // This resource flag gates both the AdWizz metadata listener and the listenerid query
        // parameter on stream URLs.
        enabledAdsWizz = app.getResources().getBoolean(R.bool.streamMetadataAdWizz);

        playerLocal = SbtPlayers.create(app);
        playerRemoteContext = SbtPlayers.castOrEmpty(app);
        afHelper = new AudioFocusHelper(app);

        // Added to the composite before the player is wired, so every later player event also
        // reaches this listener.
        addCallback(new CommonPurposeListener());

        // Only the local player is attached here. A remote player gets the same composite when it
        // connects.
        playerLocal.addPlayerListener(mCallbacks);
        playerLocal.setIcyMetaDataListener(icyMetadataListeners);

        app.registerLocalReceiver(mCloseApplicationReceiver, new IntentFilter("close-application-event"));
        app.registerReceiver(mBluetoothConnReceiver, new IntentFilter(BluetoothDevice.ACTION_ACL_CONNECTED));
        // Without the phone state permission, listen throws SecurityException. The error is only
        // logged, so calls then never pause playback.
        try {
            ((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).listen(mCallStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        } catch (SecurityException e) {
            Log.w(TAG, "Calls are not followed without the phone state permission", e);
        }
        app.nowPlaying().onAudioServiceCreated(this);

        if (enabledAdsWizz) {
            icyMetadataListeners.add(new IcyAdWizzListener(this));
        }

        playerRemoteContext.setOnConnected(this::onRemoteConnected);
        playerRemoteContext.setOnDisconnected(this::onRemoteDisconnected);

        Optional<Triton> triton = app.model().getTriton();

        triton
            .flatMap(Triton::sessionManager)
            .ifPresent(manager -> {
                // A Triton session result becomes a preroll only when a station is selected and an
                // underwriting can be built from it. Even then it is shown, and the impression
                // sent, only while the app is in the foreground.
                manager.setSessionListener((metadata, session) -> {
                    if (mStation == null) return;

                    Optional<Underwriting> underwriting =
                            TritonHelper.createUnderwriting(metadata, session, mStation);
                    if (!underwriting.isPresent()) return;
                    // Advertisement is shown only while the app is in foreground
                    if (app.isForeground()) {
                        mPreroll.showPreroll(mStation, underwriting.get());
                        PrerollHandler.sendImpressionEvent(underwriting.get(), mStation);
                    }
                });

                addCallback(new TritonCallback(manager));
            });

        additionalUrlPreparator = triton
            .<Function<Uri, Uri>>map(tritonInstance -> tritonInstance::prepareLiveStreamUrl)
            .orElse(Function.identity());

        addCallback(new PbsAdsCallback());
    }

    @Override
    public void setLiveData(Station station, boolean andSwitchTo) {
        // Selecting a non-playable station while something is already started, with no switch
        // requested, only records the station. mStream and the mode stay as they are, so current
        // playback continues.
        if (station != null && !StationService.isStationPlayable(station) && isStarted() && !andSwitchTo) {
            mStation = station;
            return;
        }

        // Objects.equal is used, so a null current station always counts as a different station.
        boolean sameStation = mStation != null && Objects.equal(mStation, station);

        mStation = station;
        mStream = station == null ? null : station.getDefaultStream();

        boolean wasOnDemandMode = mOnDemandMode;
        // Worked cases: on-demand with andSwitchTo true moves to live and notifies; on-demand with
        // andSwitchTo false stays on-demand and does nothing more; live notifies only when the
        // station changed.
        mOnDemandMode = !andSwitchTo && wasOnDemandMode;

        if (wasOnDemandMode ? andSwitchTo : !sameStation) {
            mCallbacks.onSwitchToLive(station);
            // While playing, play() goes to playLive because the mode is now live, and playLive
            // returns early if the same URL is already playing. A station with no default stream
            // stops playback instead.
            if (isPlaying()) {
                if (mStream != null) {
                    play();
                } else {
                    stop();
                }
            } else {
                String streamUrl = mStream != null ? mStream.getUrl() : null;
                // When not playing, the player is stopped only if it holds a different URL. Two
                // null URLs count as equal, so nothing is stopped in that case.
                if (!Objects.equal(mMediaUri, streamUrl)) {
                    stop();
                }
            }
        }
    }

    @Override
    public void playVideo(SbtMediaItem item) {
        // Wraps a bare media item in a temporary Segment so it can go through the on-demand path.
        // The duration is in milliseconds and is cut to whole seconds, so 90500 becomes 90.
        Segment segment = new Segment();

        segment.setVideoUrl(item.getOriginalUri().toString());
        SbtMediaInfo info = item.getSbtMediaInfo();
        segment.setOriginalLength((int) (LangUtils.longValue(info.duration()) / 1000));

        segment.setTitle(Strings.nullToEmpty(info.title()));

        Uri imageUri = info.imageUri();
        segment.setImageUrl(imageUri == null ? "" : imageUri.toString());

        segment.addAuthor(Strings.nullToEmpty(info.subtitle()));
        // Attaching the original item makes createOnDemandMediaSourceItem reuse it instead of
        // building a new one from the URLs.
        segment.setSbtMediaItem(item);

        playOnDemand(segment, null, true);
    }

    @Override
    public synchronized void playOnDemand(Segment segment, String parentCollectionArt, boolean playWhenReady) {
        Log.d(TAG, "playOnDemand() called");

        boolean newSegment = false;

        if (segment != null) {
            if (!Objects.equal(mSegment, segment)) {
                newSegment = true;
            }
            mSegment = segment;
        }

        if (mSegment == null) {
            Log.i(TAG, "Nothing to play");
            return;
        }

        // Video wins over audio, so a segment with both URLs plays its video.
        String onDemandMediaUrl = getOnDemandMediaUrl(mSegment);

        if (LangUtils.isEmpty(onDemandMediaUrl)) {
            Log.i(TAG, "Nothing to play");
            // The same segment already started in on-demand mode returns here, before
            // setPlayWhenReady, so the current play or pause state is left as is.
            return;
        } else if (mOnDemandMode && isStarted() && !newSegment) {
            /* The same segment has already been started */
            Log.i(TAG, "Seems like we already started onDemand media");
            return;
        }

        Uri uri = Uri.parse(getOnDemandMediaUrl(mSegment));

        // -1 means the segment is not in the current queue. Example: after setSegments with five
        // segments, the fourth one plays at index 3 of that queue; an unknown segment gets a new
        // one-item queue at index 0.
        int index = SbtMediaSources.getIndexByOriginalUri(onDemandPlaylist, uri);
        boolean needUpdateMediaSource = index == -1;
        if (needUpdateMediaSource) {
            onDemandPlaylist = createPlaylist(Arrays.asList(mSegment), parentCollectionArt);

            // mSegments is reset together with the new playlist to keep the index match that
            // onItemTransition relies on.
            mSegments.clear();
            mSegments.add(mSegment);
        }

        index = needUpdateMediaSource ? 0 : index;

        mMediaUri = onDemandMediaUrl;

        SbtPlayer player = getPlayerLocalOrRemote();

        // When the player already holds this same queue in on-demand mode, it only jumps to the
        // item. Otherwise the queue is prepared from scratch.
        if (player.isStarted() && mOnDemandMode && equalsByOriginalUris(player.getMediaSource(), onDemandPlaylist)) {
            Log.i(TAG, "Seems like we already started onDemand media");
            player.seekToItem(index);
        } else {
            // stop runs before the flag is set, so its live-mode check sees the previous mode. It
            // also cancels audio focus, and focus is requested again below.
            stop();
            mOnDemandMode = true;

            // Listeners hear onSwitchToOnDemand once, from the item transition that prepare starts.
            player.prepare(onDemandPlaylist, index);
        }

        player.setPlayWhenReady(playWhenReady);

        ensureServiceIsRunningForeground();
        afHelper.request();
    }

    /**
     * The notification image comes from the item's media info and is null when the item has none.
     */
    private void onStartPlayingSegment(Segment segment, SbtMediaItem item) {
        String imageUrl = Optional.ofNullable(item.getSbtMediaInfo().imageUri())
            .map(Uri::toString)
            .orElse(null);
        app.notification().update(segment.getTitle(), mediaMetadataSubtitle(segment), imageUrl, true);
    }

    @Override
    public void playLive() {
        Log.d(TAG, "playLive() called.");

        if (mStation == null || mStream == null) {
            Log.i(TAG, "Nothing to play");
            return;
        }

        // The switch is announced only when leaving on-demand mode. A live-to-live replay does not
        // announce here.
        if (mOnDemandMode) {
            mCallbacks.onSwitchToLive(mStation);
        }

        mOnDemandMode = false;

        // The mode flag is already cleared, so a repeated call for the stream that is already
        // playing leaves it untouched.
        if (isPlaying() && Objects.equal(mMediaUri, mStream.getUrl())) {
            return;
        }

        // stop compares mCurrentlyPlayingStation with mStation, so it may announce the switch
        // before the new stream is prepared.
        stop();

        // ensureAdvertisementUseAudio may show a visual preroll as a side effect. It returns an
        // underwriting only when that underwriting has an audio or video preroll, so
        // createAdMediaSourceItem always finds one of the two.
        Optional<SbtMediaItem> prerollItem = ensureAdvertisementUseAudio()
            .map(this::createAdMediaSourceItem);

        SbtMediaItem liveMediaItem = createLiveMediaSourceItem(mStation, mStream);

        // The queue is [preroll, live] when an ad applies and [live] otherwise. The ad plays
        // first, and the player then moves on to the stream.
        List<SbtMediaItem> items = com.annimon.stream.Stream
            .of(prerollItem, Optional.of(liveMediaItem))
            .filter(Optional::isPresent)
            .map(Optional::get)
            .toList();

        SbtMediaSource mediaSource = SbtMediaSources.of(items);

        getPlayerLocalOrRemote().prepare(mediaSource);
        getPlayerLocalOrRemote().setPlayWhenReady(true);

        ensureServiceIsRunningForeground();

        // Recorded after prepare. The stop above does not clear it.
        mMediaUri = mStream.getUrl();

        mCurrentlyPlayingStation = mStation;

        // A station's current song, once loaded, shows in the notification. Otherwise the station
        // name and program name are shown with no thumbnail.
        boolean hasPlayingSong =
                LangUtils.isNotEmpty(
                        PlaylistDatasource.getPlaylist(mCurrentlyPlayingStation.getId()))
                        && app.nowPlaying().getPlayingSong().isPresent();

        // The fallbacks to "" only apply if the song disappears between the two lookups.
        if (hasPlayingSong) {
            Optional<SongInfo> songOpt = app.nowPlaying().getPlayingSong();

            String trackName = songOpt.isPresent() ? songOpt.get().trackName : "";
            String conductor = songOpt.isPresent() ? songOpt.get().conductor : "";
            String thumbnailUrl = songOpt.isPresent() ? songOpt.get().thumbnailUrl : "";
            app.notification().update(trackName, conductor, thumbnailUrl, true);
        } else {
            @NonNull final String radioStreamName = mStation.getName();

            String radioStreamProgram =
                    LangUtils.check(
                            app.nowPlaying().programName.getValue(),
                            "");

            app.notification()
                    .update(
                            radioStreamName,
                            radioStreamProgram,
                            /*thumbnailUrl=*/ "",
                            true);
        }

        afHelper.request();
    }

    @Override
    public void play() {
        // Chooses the path from the current mode. In on-demand mode it resumes the current
        // segment.
        if (mOnDemandMode) {
            playOnDemand(null, null, true);
        } else {
            playLive();
        }
    }

    @Override
    public void pause() {
        Log.d(TAG, "pause() called");

        // Only playWhenReady is cleared, so the queue and position are kept. Audio focus is
        // released until resume.
        getPlayerLocalOrRemote().setPlayWhenReady(false);
        afHelper.cancel();
    }

    @Override
    public void resume() {
        Log.d(TAG, "resume() called");

        getPlayerLocalOrRemote().setPlayWhenReady(true);
        afHelper.request();
    }

    @Override
    public synchronized void stop() {
        Log.v(TAG, "stop() called");

        // The now-playing menu entry is cleared even when the player was idle.
        MenuFragment.updateNowPlayingNone();
        SbtPlayer player = getPlayerLocalOrRemote();
        if (player.isStarted()) {
            player.stop();
        }

        // In live mode, notify listeners if the selected station differs from the one that was playing
        if (isLiveMode() && mCurrentlyPlayingStation != mStation) {
            mCallbacks.onSwitchToLive(mStation);
        }

        mCurrentlyPlayingStation = null;

        afHelper.cancel();
    }

    @Override
    public synchronized void seekTo(long posMs) {
        SbtPlayer player = getPlayerLocalOrRemote();
        player.seekTo(posMs);
    }

    @Override
    public synchronized void seekRelative(long deltaMs) {
        // Not clamped here: at a position of 30000 ms, a delta of -10000 asks for 20000 and a
        // delta of -40000 asks for -10000.
        seekTo(getPosition() + deltaMs);
    }

    @Override
    public boolean isStarted() {
        // Started means any state other than IDLE on the active player, so paused and buffering
        // both count.
        return isStarted(getPlayerLocalOrRemote());
    }

    @Override
    public boolean isPlaying() {
        return getPlayerLocalOrRemote().isPlaying();
    }

    @Override
    public boolean isPaused() {
        return isPaused(getPlayerLocalOrRemote());
    }

    @Override
    public SbtPlayer.PlaybackState getPlaybackState() {
        return getPlayerLocalOrRemote().getPlaybackState();
    }

    @Override
    public boolean isPlayWhenReady() {
        return getPlayerLocalOrRemote().isPlayWhenReady();
    }

    @Override
    public long getPosition() {
        return getPlayerLocalOrRemote().getPosition();
    }

    @Override
    public long getDuration() {
        return getPlayerLocalOrRemote().getDuration();
    }

    @Override
    public long getTimeToLive() {
        // Live mode only. A negative distance from the live edge is reported as 0.
        if (isOnDemandMode()) {
            throw new IllegalStateException("On Demand doesn't have live edge");
        }

        return Math.max(0L, getPlayerLocalOrRemote().getTimeToLive());
    }

    @Override
    public void registerOnTimelineChangeListener(OnTimelineChangeListener listener) {
        // Listeners are not added twice. The scanner starts with the first listener and stops once
        // none are left.
        if (!mTimelineScanner.listeners.contains(listener)) {
            mTimelineScanner.listeners.add(listener);
        }

        mTimelineScanner.ensureWorkingState();
    }

    @Override
    public void unregisterOnTimelineChangeListener(OnTimelineChangeListener listener) {
        mTimelineScanner.listeners.remove(listener);
        mTimelineScanner.ensureWorkingState();
    }

    @Override
    public final void addCallback(Callback callback) {
        mCallbacks.add(callback);
    }

    @Override
    public void removeCallback(Callback callback) {
        mCallbacks.remove(callback);
    }

    @Override
    public Station getStation() {
        return mStation;
    }

    @Override
    public Station getCurrentlyPlayingStation() {
        return mCurrentlyPlayingStation;
    }

    @Override
    public boolean isRemoteSessionEnabled() {
        return playerRemoteContext.isConnected();
    }

    @Override
    public void disconnectRemote() {
        this.playerRemoteContext.disconnect();
    }

    @Override
    public void setVisualOutContainer(ViewGroup root) {
        playerLocal.setVisualOutContainer(root);
    }

    @Override
    public int getBufferedPercentage() {
        return getPlayerLocalOrRemote().getLoadingPercentage();
    }

    @Override
    public SbtPlayer getUnderlyingLocalPlayer() {
        return playerLocal;
    }

    @Override
    public void skipToNext() {
        getPlayerLocalOrRemote().next();
    }

    @Override
    public void skipToPrevious() {
        getPlayerLocalOrRemote().previous();
    }

    @Override
    public void setUseController(boolean useController) {
        getPlayerLocalOrRemote().setUseController(useController);
    }

    @Override
    public Stream getStream() {
        return mStream;
    }

    @Override
    public Segment getSegment() {
        return mSegment;
    }

    @Override
    public boolean wasStationAudioStarted(int stationId) {
        return alreadyStartedStations.get(stationId);
    }

    @Override
    public void setStationAudioStarted(int stationId) {
        alreadyStartedStations.put(stationId, true);
    }

    @Override
    public void onAdWizzFound(int duration, @NonNull String context) {
        // Uses the station actually playing, not the selected one, since the ad comes from that
        // station's stream metadata.
        Station station = mCurrentlyPlayingStation;
        if (station == null) {
            Log.w(TAG, "AdWizz for null station received");
            return;
        }

        String sessionUid = appUidProvider.getSessionUid();
        Underwriting underwriting =
                UnderwritingManager.createAdWizzUnderwriting(
                        duration, context, station, Ctx.res(), sessionUid);

        app.getUnderwritingManager().setAdwizzUnderwriting(station, underwriting);

        // The underwriting is always stored, but the preroll is shown only when the station's
        // replay rule allows it.
        boolean showPreroll = UnderwritingManager.isNeedToReplayUnderwriting(station);
        if (showPreroll) {
            mPreroll.showPreroll(station, underwriting);
        }
    }

    @NonNull
    private SbtPlayer getPlayerLocalOrRemote() {
        // A connected remote player takes every command. Otherwise the local player is used.
        return playerRemoteContext.getPlayer().orElse(playerLocal);
    }

    @NonNull
    private Optional<Underwriting> ensureAdvertisementUseAudio() {
        // Requires a selected station. playLive returns earlier when there is none.
        LangUtils.assertion(mStation != null, "Station can't be null at this moment");

        Underwriting underwriting = UnderwritingManager.getNextPrerollUnderwriting(mStation);
        // Empty when the station has no next preroll or the replay rule says it is not due.
        if (underwriting == null || !UnderwritingManager.isNeedToReplayUnderwriting(mStation)) {
            return Optional.empty();
        }

        boolean audioPrerollExists = underwriting.hasAudioPreroll();
        boolean videoPrerollExists = underwriting.hasVideoPreroll();
        // Example: an underwriting with only a full visual ad is shown on screen, but the method
        // returns empty, so the live queue holds just the stream.
        boolean needToShowAdvertisement =
                audioPrerollExists
                        || underwriting.hasFullVisualAd()
                        || videoPrerollExists;

        if (needToShowAdvertisement) {
            mPreroll.showPreroll(mStation, underwriting);
        }

        /* Only audio or video prerolls are added to the playback queue */
        if (audioPrerollExists || videoPrerollExists) {
            return Optional.of(underwriting);
        } else {
            return Optional.empty();
        }
    }

    @Override
    public void setOnSegmentChangeListener(OnSegmentChangedListener listener) {
        mOnSegmentChangedListener = listener;
    }

    @Override
    public void setSegments(Collection<Segment> segments, String parentCollectionArt) {
        // Replaces the on-demand queue without touching the player. A null collection leaves an
        // empty list and an empty playlist.
        mSegments.clear();

        if (segments != null) {
            mSegments.addAll(segments);
        }

        onDemandPlaylist = createPlaylist(mSegments, parentCollectionArt);
    }

    @Override
    public boolean isLiveMode() {
        return !mOnDemandMode;
    }

    public int getBufferDuration() {
        // The buffer duration is cut to int. The timeline scanner reports it as the available
        // position.
        return (int) getPlayerLocalOrRemote().getBufferDuration();
    }

    @Override
    public void addIcyMetadataListener(IcyReader.OnMetadataListener listener) {
        icyMetadataListeners.add(listener);
    }

    @Override
    public void removeIcyMetadataListener(IcyReader.OnMetadataListener listener) {
        icyMetadataListeners.remove(listener);
    }

    private void onRemoteConnected(SbtPlayer playerRemote) {
        // Attaching the composite first lets listeners hear the remote player's events from here
        // on.
        playerRemote.addPlayerListener(mCallbacks);

        // Nothing is playing locally, so there is nothing to hand over.
        if (playerLocal.getPlaybackState() == SbtPlayer.PlaybackState.IDLE) return;

        int currentIndex = playerLocal.getCurrentItemIndex();

        playerRemote.setPlayWhenReady(playerLocal.isPlayWhenReady());

        SbtMediaSource mediaSource = playerLocal.getMediaSource();
        if (mediaSource != null) {
            // The remote player gets the same queue at the same item and the same play or pause
            // intent. Only on-demand copies the position, since a live stream has no fixed
            // position to resume from.
            playerRemote.prepare(mediaSource, currentIndex);
            if (isOnDemandMode()) {
                playerRemote.seekTo(playerLocal.getPosition());
            }
        }

        // The local player stops after the hand-off so audio does not play on both devices.
        playerLocal.stop();
    }

    private void onRemoteDisconnected(SbtPlayer playerRemote, int connectionResult) {
        playerRemote.removePlayerListener(mCallbacks);

        // Playback does not resume locally after the remote ends: the local player is left paused.
        playerLocal.setPlayWhenReady(false);
        // This ENDED event lets CommonPurposeListener stop now-playing in live mode and lets
        // TritonCallback stop its session, as a real end would.
        mCallbacks.onPlayerStateChanged(SbtPlayer.PlaybackState.ENDED, false);

        // On-demand takes the remote position and announces the segment again, while live only
        // announces the station again.
        if (isOnDemandMode()) {
            long pos = playerRemote.getPosition();
            playerLocal.seekTo(pos);
            mCallbacks.onSwitchToOnDemand(mSegment);
        } else {
            mCallbacks.onSwitchToLive(mStation);
        }
    }

    /**
     * A failure to enter the foreground is reported, not thrown, so the playback call that made it
     * still goes on.
     */
    private void ensureServiceIsRunningForeground() {
        try {
            ForegroundService.startForeground(app);
        } catch (Exception e) {
            GoogleServices.reportCrash(e);
        }
    }

    /**
     * Started means any state other than IDLE.
     */
    public static boolean isStarted(@NonNull SbtPlayer player) {
        return player.getPlaybackState() != SbtPlayer.PlaybackState.IDLE;
    }

    /**
     * Paused means READY with playWhenReady off. BUFFERING with playWhenReady on counts as neither
     * paused nor playing.
     */
    public static boolean isPaused(@NonNull SbtPlayer player) {
        return player.getPlaybackState() == SbtPlayer.PlaybackState.READY
            && !player.isPlayWhenReady();
    }

    /**
     * Playing means READY with playWhenReady on. The instance isPlaying asks the player itself
     * instead of using this helper.
     */
    public static boolean isPlaying(@NonNull SbtPlayer player) {
        return player.getPlaybackState() == SbtPlayer.PlaybackState.READY
            && player.isPlayWhenReady();
    }

    /**
     * One item per segment, in iteration order, which is what keeps playlist indices matching
     * mSegments.
     */
    private static SbtMediaSource createPlaylist(Iterable<? extends Segment> segments, String parentCollectionArt) {
        return SbtMediaSources.of(com.annimon.stream.Stream.of(segments)
            .map(segment -> createOnDemandMediaSourceItem(segment, parentCollectionArt))
            .toList());
    }

    /**
     * The collection art is used only when the segment has no image of its own.
     */
    private static String getImageUrl(Segment segment, String parentCollectionArt) {
        return LangUtils.isNotEmpty(segment.getImageUrl()) ? segment.getImageUrl() : parentCollectionArt;
    }

    /**
     * Example: a segment with both URLs returns the video URL, one with only audio returns the
     * audio URL, and one with neither returns null.
     */
    private static String getOnDemandMediaUrl(Segment segment) {
        return isVideo(segment) ? segment.getVideoUrl()
                : isAudio(segment) ? segment.getAudioUrl()
                : null;
    }

    private static boolean isAudio(Segment segment) {
        return LangUtils.isNotEmpty(segment.getAudioUrl());
    }

    private static boolean isVideo(Segment segment) {
        return LangUtils.isNotEmpty(segment.getVideoUrl());
    }

    private static SbtMediaItem createOnDemandMediaSourceItem(Segment segment, String parentCollectionArt) {
        // An item attached by playVideo is reused as is.
        SbtMediaItem item = segment.getSbtMediaItem();
        return item != null ? item : createSbtMediaItem(segment, parentCollectionArt);
    }

    private static SbtMediaItem createSbtMediaItem(Segment segment, String parentCollectionArt) {
        return SbtMediaItem.builder()
            .setUri(Uri.parse(getOnDemandMediaUrl(segment)))
            .setContentType(isVideo(segment) ? SbtMediaSource.ContentType.ITEM_VIDEO
                          : SbtMediaSource.ContentType.ITEM_ON_DEMAND)
            .setMediaInfo(new SbtMediaInfo()
                .title(segment.getTitle())
                .subtitle(mediaMetadataSubtitle(segment))
                .imageUrl(getImageUrl(segment, parentCollectionArt)))
            .build();
    }

    @NonNull
    private SbtMediaItem createLiveMediaSourceItem(Station station, Stream stream) {
        // Backup URLs are the station's other streams with a strictly lower bitrate, highest
        // first. Example: chosen 128 with others 64, 96, 128 and 256 gives [96, 64]. Each also
        // gets the listenerid parameter when enabled.
        List<Uri> backupUrls =
            com.annimon.stream.Stream.of(station.getStreams())
                .filter(other -> LangUtils.intValue(other.getBitrate()) < LangUtils.intValue(stream.getBitrate()))
                .filterNot(other -> other == stream)
                .sortBy(other -> -LangUtils.intValue(other.getBitrate()))
                .map(Stream::getUrl)
                .map(Uri::parse)
                .map(this::ensureAdsWizzListenerId)
                .toList();

        SbtMediaInfo mediaInfo = new SbtMediaInfo()
            .title(station.getName())
            .subtitle(app.nowPlaying().programName.getValue())
            .imageUrl(getLogoForChromeCast(station));

        Uri uri = ensureAdsWizzListenerId(Uri.parse(stream.getUrl()));

        // HLS (M3U8) streams are typed ITEM_ON_DEMAND and get no Triton hook. All other live URLs
        // are ITEM_LIVE and pass through the URL preparator when prepared.
        return MediaType.inferFrom(uri) == MediaType.M3U8
                ? SbtMediaItem.builder()
            .setUri(uri)
            .setMediaInfo(mediaInfo)
            .setContentType(SbtMediaSource.ContentType.ITEM_ON_DEMAND)
            .setBackupUrls(backupUrls)
            .build()
                : SbtMediaItem.builder()
            .setUri(uri)
            .setMediaInfo(mediaInfo)
            .setContentType(SbtMediaSource.ContentType.ITEM_LIVE)
            .setOnPrepareHook(tritonUrlPreparator())
            .setBackupUrls(backupUrls)
            .build();
    }

    private static String getLogoForChromeCast(Station station) {
        // The first non-empty value wins: the station's cast logo, then the primary station's cast
        // logo, then its full large logo, else "".
        return com.annimon.stream.Stream.of(
                        station.getLogoChromecastUrl(),
                        App.ctx().model().getPrimaryStation().getLogoChromecastUrl(),
                        App.ctx().model().getPrimaryStation().getFullLargeLogoUrl())
                .filter(LangUtils::isNotEmpty)
                .findFirst()
                .orElse("");
    }

    @NonNull
    private Uri ensureAdsWizzListenerId(@NonNull Uri uri) {
        if (!enabledAdsWizz) return uri;

        // Example: a stream URL with no query gains ?listenerid= followed by the session uid. An
        // existing query gets the parameter added after its other parameters.
        return uri.buildUpon().appendQueryParameter("listenerid", appUidProvider.getSessionUid()).build();
    }

    /**
     * An audio preroll is preferred over a video one. Either way the item carries Player.AD_INFO,
     * which onItemTransition uses to recognise ads, and carries the underwriting under a metadata
     * key.
     */
    private SbtMediaItem createAdMediaSourceItem(@NonNull Underwriting underwriting) {
        SbtMediaItem mediaSourceItem;
        boolean hasAudioPreroll = underwriting.hasAudioPreroll();
        boolean hasVideoPreroll = underwriting.hasVideoPreroll();
        if (hasAudioPreroll) {
            mediaSourceItem =
                    SbtMediaItem.builder()
                            .setUri(Uri.parse(underwriting.getPrerollUrl()))
                            .setContentType(SbtMediaSource.ContentType.ITEM_ON_DEMAND)
                            .setMediaInfo(Player.AD_INFO)
                            .addMetadata(
                                    "feature.underwriting.METADATA_KEY_UNDERWRITING",
                                    underwriting)
                            .build();
        } else if (hasVideoPreroll) {
            mediaSourceItem =
                    SbtMediaItem.builder()
                            .setUri(
                                    Uri.parse(
                                            PrerollActivity.selectProperVisual(underwriting)
                                                    .getVisualUrl()))
                            .setContentType(SbtMediaSource.ContentType.ITEM_VIDEO)
                            .setMediaInfo(Player.AD_INFO)
                            .addMetadata(
                                    "feature.underwriting.METADATA_KEY_UNDERWRITING",
                                    underwriting)
                            .build();
        } else {
            // Reached only if neither kind of preroll exists, which ensureAdvertisementUseAudio
            // rules out on its call path.
            mediaSourceItem = null;
        }

        return mediaSourceItem;
    }

    private Function<Uri, Uri> tritonUrlPreparator() {
        return additionalUrlPreparator;
    }

    /**
     * Polls the outer player once a second on the main looper and calls listeners only when the
     * position, duration or available position changed. Each run posts the next one until stop
     * removes the pending post.
     */
    class TimelineScanner implements Runnable {
        private static final boolean DEBUG_LOG = false;
        public final Collection<OnTimelineChangeListener> listeners = new ArrayList<>();
        private final Handler mUi = new Handler(Looper.getMainLooper());
        private final long mRefreshInterval = TimeUtils.seconds(1);
        /**
         * Guards against posting the runnable twice, since start may be called on every
         * registration.
         */
        private boolean mStarted = false;
        private long mPosition = -1;
        private long mDuration = -1;
        /**
         * These starting values make the first poll report changes unless the real values happen
         * to match them.
         */
        private long mAvailablePos = 1;

        @Override
        public void run() {
            long position = getPosition();
            long duration = getDuration();
            long availablePos = getBufferDuration();

            boolean positionChanged = position != mPosition;
            boolean durationChanged = duration != mDuration;
            boolean availablePosChanged = availablePos != mAvailablePos;

            if (positionChanged) {
                mPosition = position;
            }
            if (durationChanged) {
                mDuration = duration;
            }
            if (availablePosChanged) {
                mAvailablePos = availablePos;
            }

            // Listeners get all three values on every call, with flags saying which ones changed.
            if (positionChanged || durationChanged || availablePosChanged) {
                for (OnTimelineChangeListener listener : listeners) {
                    listener.onTimelineChange(position, positionChanged,
                            duration, durationChanged,
                            availablePos, availablePosChanged);
                }
            }

            scheduleNextRun();
        }

        public void stop() {
            if (!mStarted) return;

            mStarted = false;
            mUi.removeCallbacks(this);
        }

        public void start() {
            if (mStarted) return;

            mStarted = true;
            scheduleNextRun();
        }

        private void scheduleNextRun() {
            mUi.postDelayed(this, mRefreshInterval);
        }

        /**
         * Called after every register and unregister so polling runs only while someone is
         * listening.
         */
        public void ensureWorkingState() {
            if (listeners.isEmpty()) {
                stop();
            } else {
                start();
            }
        }
    }

    /**
     * In live mode only, READY starts or switches the now-playing lookup for the selected station
     * and keeps the new request id. ENDED or IDLE stops that lookup. On-demand states are ignored.
     */
    class CommonPurposeListener implements Callback {
        @Override
        public void onPlayerStateChanged(SbtPlayer.PlaybackState state, boolean playWhenReady) {
            if (isLiveMode()) {
                if (state == SbtPlayer.PlaybackState.READY) {
                    npSrvReqId = app.nowPlaying().checkAndSwitch(getStation(), npSrvReqId);
                } else if (state == SbtPlayer.PlaybackState.ENDED || state == SbtPlayer.PlaybackState.IDLE) {
                    app.nowPlaying().stop(npSrvReqId);
                }
            }
        }

        @Override
        public void onItemTransition(SbtMediaSource mediaSource, SbtMediaItem mediaItem, int index) {
            // Analytics are sent for every item, ads and content alike.
            Dependencies.get().useCaseSendAnalyticOnPrerollUseCase().execute(mediaItem);
            // Ad items are found by reference to the shared AD_INFO instance. Only the preroll
            // start is announced for them.
            if (mediaItem.getSbtMediaInfo() == AD_INFO) {
                mCallbacks.onPrerollStarted();
                return;
            }

            // Live items are not in the on-demand playlist and give -1, so they change no segment
            // state.
            int idx = SbtMediaSources.getIndexByOriginalUri(onDemandPlaylist, mediaItem.getOriginalUri());

            if (idx != -1) {
                // Uses the same index in mSegments, which relies on both lists being built from
                // the same segments.
                Segment segment = mSegments.get(idx);

                mSegment = segment;
                mMediaUri = getOnDemandMediaUrl(segment);

                // For local playback this is where listeners learn that on-demand mode started,
                // including the first item after prepare.
                mCallbacks.onSwitchToOnDemand(segment);
                if (mOnSegmentChangedListener != null) {
                    mOnSegmentChangedListener.onSegmentChanged(segment);
                }
                onStartPlayingSegment(segment, mediaItem);
            }
        }

        @Override
        public void onError(@NonNull SbtPlayerException error) {
            App.toast(Player.getUiErrorMessage(error));
        }
    }

    class CallStateListener extends PhoneStateListener {
        /**
         * Remembers that this listener paused playback, so only those pauses are resumed when the
         * call ends.
         */
        private boolean mCallPause;

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    // On-demand pauses through pause(), which also releases audio focus. Live only
                    // clears playWhenReady on the local player, so a remote player is not paused
                    // and focus is kept.
                    if (isPlaying()) {
                        if (isOnDemandMode()) {
                            pause();
                        } else {
                            playerLocal.setPlayWhenReady(false);
                        }
                        mCallPause = true;
                    }
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    if (mCallPause) {
                        mCallPause = false;
                        if (isOnDemandMode()) {
                            // On-demand resumes through playOnDemand with the current segment.
                            playOnDemand(null, null, true);
                        } else {
                            playerLocal.setPlayWhenReady(true);
                        }
                    }
                    break;
                default:
                    Log.i(TAG, "Unexpected call state:" + state);
                    break;
            }
        }
    }

    /**
     * On close, playback stops before the remote session is disconnected. A ClassCastException
     * from either step is logged and ignored.
     */
    class CloseApplicationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                stop();
                disconnectRemote();
            } catch (ClassCastException exc) {
                Log.w(TAG, "Ignored exception during app close", exc);
            }
        }
    }

    class BluetoothConnReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (isPlaying()) {
                // When a Bluetooth device connects while playing, update is called with all four
                // arguments null.
                app.notification().update(null, null, null, null);
            }
        }
    }

    private static boolean equalsByOriginalUris(SbtMediaSource first, SbtMediaSource second) {
        // Either source being null counts as not equal.
        if (first == null || second == null) return false;

        // Order matters: [a, b] and [b, a] are not equal.
        return Arrays.equals(getUris(first), getUris(second));
    }

    private static Uri[] getUris(SbtMediaSource mediaSource) {
        return com.annimon.stream.Stream.of(mediaSource.getItems())
                .map(SbtMediaItem::getOriginalUri)
                .toArray(Uri[]::new);
    }

    private static String mediaMetadataSubtitle(Segment segment) {
        // The authors are used if not empty, else the program title if not empty, else "".
        return Optional.ofNullable(segment.formatAuthors())
                .filterNot(String::isEmpty)
                .or(() ->
                        Optional.ofNullable(segment.getProgram())
                                .map(Program::getTitle)
                                .filterNot(String::isEmpty))
                .orElse("");
    }

    /**
     * Turns player ad events into analytics. It takes its details from the local player's current
     * item metadata and the selected station, then reports impressions, skips and clicks.
     */
    private class PbsAdsCallback implements Callback {

        PbsAdsCallback() {

        }

        @Override
        public void onAdEvent(SbtPlayer.AdEvent event) {
            if (event.eventType == SbtPlayer.AdEvent.EventType.START) {
                Util.recordAdsStart();
             }

            // Metadata comes from the local player's current item. No source or an index outside
            // the queue yields no item, and so no metadata.
            Map<String, Object> metadata =
                    Funx.optional(playerLocal.getMediaSource())
                            .flatMap(
                                    mediaSource -> {
                                        int mediaItemIndex = playerLocal.getCurrentItemIndex();
                                        if (mediaItemIndex >= 0 && mediaItemIndex < mediaSource
                                                .getSize()) {
                                            return Funx.optional(
                                                    mediaSource.getItem(mediaItemIndex));
                                        } else {
                                            return com.calravel.commons.funx.Optional.<SbtMediaItem>empty();
                                        }
                                    })
                            .toJavaOptional()
                            .map(SbtMediaItem::getMetadata)
                            .orElse(Collections.emptyMap());

            Station station = getStation();

            // MessageFormat writes a missing value as null, so an item without these keys gives
            // "PBS: null null".
            String title =
                    MessageFormat.format(
                            "PBS: {0} {1}",
                            metadata.get("METADATA_KEY_PBS_SHOW_TITLE"),
                            metadata.get("METADATA_KEY_PBS_ASSET_TITLE"));

            String campaign =
                    MessageFormat.format(
                            "PBS: {0} {1}",
                            metadata.get("METADATA_KEY_PBS_SHOW_SLUG"),
                            metadata.get("METADATA_KEY_PBS_ASSET_SLUG"));

            // These stay null when no station is selected.
            String StationName = null;
            String StationID = null;

            if (station != null) {
                StationName = station.getName();
                StationID = String.valueOf(station.getId());
            }

            String adType;
            // Anything other than PRE or MID, including a null ad type, is reported as a
            // post-roll.
            if (event.adType == SbtPlayer.AdEvent.AdType.PRE) {
                adType = "Video_Pre";
            } else if (event.adType == SbtPlayer.AdEvent.AdType.MID) {
                adType = "Video_Mid";
            } else /* POST roll */ {
                adType = "Video_Post";
            }

            String size = "400x300";
            String contentSource = "On_Demand";
            // Values under these keys must be Strings or absent, because the casts fail on any
            // other type.
            String layout = (String) metadata.get("METADATA_KEY_AD_LAYOUT");
            String index = (String) metadata.get("METADATA_KEY_AD_INDEX");

            UnderwritingOpParams underwritingOpParams =
                    new UnderwritingOpParams(
                            StationID,
                            StationName,
                            campaign,
                            title,
                            adType,
                            size,
                            contentSource,
                            layout,
                            index);

            // START is the only type recorded by Util.recordAdsStart above. Event types other than
            // START, SKIP and CLICK send nothing.
            switch (event.eventType) {
                case START:
                    app.metrics().analytics().underwritingImpression(underwritingOpParams);
                    break;
                case SKIP:
                    app.metrics().analytics().underwritingSkip(underwritingOpParams);
                    break;
                case CLICK:
                    app.metrics().analytics().underwritingClick(underwritingOpParams);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Keeps a Triton session in step with playback in either mode. A session starts on READY with
     * playWhenReady on and stops on ENDED, which includes the ENDED sent after a remote
     * disconnect.
     */
    private static class TritonCallback implements Callback {
        private final Triton.SessionManager sessionManager;

        TritonCallback(Triton.SessionManager sessionManager) {
            this.sessionManager = sessionManager;
        }

        @Override
        public void onPlayerStateChanged(SbtPlayer.PlaybackState state, boolean playWhenReady) {
            if (state == SbtPlayer.PlaybackState.READY && playWhenReady) {
                sessionManager.startSession();
            } else if (state == SbtPlayer.PlaybackState.ENDED) {
                sessionManager.stopSession();
            }
        }
    }
}
