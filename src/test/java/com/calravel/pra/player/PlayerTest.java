/*
 * Exercises the app's shared player under Robolectric: live streams, on-demand segment lists,
 * fallback between a station's streams and error handling. It also covers the foreground
 * notification, media-session metadata, and interruptions from audio focus and phone calls. Two
 * shadows let Robolectric's session and controller share metadata and button events through static
 * fields. setUp fixes each media source's length and records player callbacks into heard as short
 * strings that tests compare. playLive, the common entry, sets the station, starts it, and waits
 * until the player reports playing; tearDown stops the player after each test.
 */
package com.calravel.pra.player;

import static com.calravel.Screens.waitFor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import com.calravel.App;
import com.calravel.R;
import com.calravel.StationServerRule;
import com.calravel.player.SbtMediaItem;
import com.calravel.player.SbtMediaSource;
import com.calravel.player.SbtPlayer;
import com.calravel.player.SbtPlayerException;
import com.calravel.pma.ForegroundService;
import com.calravel.pra.player.service.MediaService;
import com.calravel.rbm.data.Segment;
import com.calravel.rbm.data.Station;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaSession;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Playback through the app's player, on the platform's MediaPlayer (Robolectric's, which plays any
 * source for a minute), with the streams and media files of the stand-in station server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PlayerTest.SessionShadow.class, PlayerTest.ControllerShadow.class})
public class PlayerTest {
    @Rule
    public final StationServerRule server = new StationServerRule();

    // The app-wide instance from App, so tearDown must stop it to keep one test's playback out of
    // the next.
    private Player player;
    private Station classical;
    // Callback events as they arrive: "error", "live " plus a station name, "on demand " plus a
    // segment title, or "item " plus an index.
    private final List<String> heard = new ArrayList<>();

    /**
     * Robolectric's media controllers don't see their session's metadata, nor reach its callback;
     * these hand them on, as the platform does.
     */
    @Implements(MediaSession.class)
    public static class SessionShadow extends ShadowMediaSession {
        /**
         * Static so the controller shadow, a separate object, can read what the session last set;
         * the same holds for the callback below.
         */
        static MediaMetadata metadata;
        static MediaSession.Callback callback;
        @RealObject
        MediaSession session;

        @Implementation
        protected void setMetadata(MediaMetadata metadata) {
            // Replaces the session's setMetadata entirely, so only the latest metadata is kept,
            // for the controller shadow and the tests to read.
            SessionShadow.metadata = metadata;
        }

        @Implementation
        protected void setCallback(MediaSession.Callback callback, Handler handler) {
            SessionShadow.callback = callback;
            // The static copy is only added: the real setCallback still runs through the
            // reflector, so the session registers the callback as usual.
            reflector(SessionReflector.class, session).setCallback(callback, handler);
        }
    }

    // With @Direct the call skips the shadow and runs MediaSession's own setCallback; calling it
    // plainly would re-enter SessionShadow.setCallback and never reach the real method.
    @ForType(MediaSession.class)
    interface SessionReflector {
        @Direct
        void setCallback(MediaSession.Callback callback, Handler handler);
    }

    @Implements(MediaController.class)
    public static class ControllerShadow extends ShadowMediaController {
        @Implementation
        @Override
        protected MediaMetadata getMetadata() {
            return SessionShadow.metadata;
        }

        @Implementation
        protected boolean dispatchMediaButtonEvent(KeyEvent event) {
            // The key event is wrapped in a media-button intent, the form a session callback
            // receives, and the callback's answer is returned. A session must already have set a
            // callback, or this throws a NullPointerException.
            return SessionShadow.callback.onMediaButtonEvent(new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, event));
        }
    }

    @Before
    public void setUp() {
        // Every source reports a 60,000 ms duration and no preparation delay, which the on-demand
        // test reads back through getDuration().
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        player = App.getAudioService();
        // The station with id 2 from the loaded group; the fallback test builds its own station
        // with the same id but other streams.
        classical = App.ctx().model().getStationGroup().getById(2);
        player.addCallback(new Player.Callback() {
            @Override
            public void onError(SbtPlayerException error) {
                heard.add("error");
            }

            @Override
            public void onSwitchToLive(Station station) {
                heard.add("live " + station.getName());
            }

            @Override
            public void onSwitchToOnDemand(Segment segment) {
                heard.add("on demand " + segment.getTitle());
            }

            @Override
            public void onItemTransition(SbtMediaSource mediaSource, SbtMediaItem mediaItem, int index) {
                heard.add("item " + index);
            }
        });
    }

    @After
    public void tearDown() {
        player.stop();
    }

    @Test
    public void liveStreamPlaysPausesResumesAndStops() throws InterruptedException {
        playLive(classical);

        assertEquals(classical, player.getCurrentlyPlayingStation());
        // The media service is started with a pause-key intent, as the system would deliver a
        // button. The check follows with no wait, so the pause must take effect within
        // startCommand.
        Robolectric.buildService(MediaService.class, new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PAUSE))).create().startCommand(0, 1);
        assertTrue("a media button pauses", player.isPaused());
        player.resume();
        assertTrue(player.isPlaying());
        player.stop();
        assertFalse(player.isStarted());
        assertEquals(SbtPlayer.PlaybackState.IDLE, player.getPlaybackState());
    }

    @Test
    public void onDemandSegmentSeeksAndSkipsThroughItsList() throws InterruptedException {
        final List<Segment> segments = programSegments();
        player.setSegments(segments, null);

        // Starting at the second segment gives both skip directions a neighbour.
        player.playOnDemand(segments.get(1), null, true);
        waitFor(player::isPlaying);
        player.seekTo(30_000);
        // Idling lets the seek settle before the position is read as exactly 30,000 ms.
        ShadowLooper.idleMainLooper();
        assertEquals(30_000, player.getPosition());
        assertEquals(60_000, player.getDuration());

        player.skipToNext();
        waitFor(player::isPlaying);
        assertEquals(segments.get(2), player.getSegment());
        // Two skips back from the third segment land on the first, index 2 to 1 to 0; only the
        // final one is waited for.
        player.skipToPrevious();
        player.skipToPrevious();
        waitFor(player::isPlaying);
        assertEquals(segments.get(0), player.getSegment());
        assertTrue(player.isOnDemandMode());
    }

    @Test
    public void switchFromLiveToOnDemandTellsEachCallbackOnce() throws InterruptedException {
        final Segment segment = programSegments().get(0);
        playLive(classical);
        // Clearing drops the live-start events, so only what the switch produces is compared.
        heard.clear();

        player.playOnDemand(segment, null, true);
        waitFor(player::isPlaying);

        // Sorting removes any dependence on callback order; the list must hold exactly one item
        // transition at index 0 and one on-demand switch, so a repeated callback fails the check.
        Collections.sort(heard);
        assertEquals(Arrays.asList("item 0", "on demand " + segment.getTitle()), heard);
    }

    @Test
    public void unreachableStreamFallsBackToTheStationsOtherStream() throws InterruptedException {
        final String base = App.ctx().getString(R.string.rbm_base_url);
        // The default stream names a path the server does not serve, and the second, non-default
        // one a stream it does, so playback can only start by moving to the second.
        final Station station = new Gson().fromJson("{id: 2, name: 'WFWA Classical', streams: ["
                + "{url: '" + base + "streams/gone.mp3', bitrate: 128, isDefault: true},"
                + "{url: '" + base + "streams/classical-128.mp3', bitrate: 64}]}", Station.class);

        // playLive waits until the player is playing, so returning at all shows the fallback
        // worked; the check below adds that no error was reported on the way.
        playLive(station);

        assertFalse(heard.contains("error"));
    }

    @Test
    public void streamThatCantBeReachedEndsInTheErrorState() throws InterruptedException {
        // Stopping the server first makes every stream of the station unreachable.
        server.stop();
        player.setLiveData(classical, true);
        player.playLive();

        // The error comes some time after playLive, so the test waits for it before checking that
        // the player is idle and no longer started.
        waitFor(() -> heard.contains("error"));
        assertEquals(SbtPlayer.PlaybackState.IDLE, player.getPlaybackState());
        assertFalse(player.isStarted());
    }

    @Test
    public void notificationShowsTheStationAndTheCurrentTitle() throws InterruptedException {
        // A station that the server has no song playlist for: one with songs shows the song instead.
        final Station station = new Gson().fromJson("{id: 3, name: 'WFWA Classical', streams: [{url: '"
                + App.ctx().getString(R.string.rbm_base_url) + "triton/CLASSICAL.mp3', bitrate: 128, isDefault: true}]}", Station.class);
        final List<String> titles = new ArrayList<>();
        // Collects the StreamTitle of each metadata update the stream sends.
        player.addIcyMetadataListener(metadata -> titles.add(metadata.get("StreamTitle")));
        playLive(station);
        // The foreground service is started only once playback runs, so the notification it shows
        // can draw on the current station and title.
        final ForegroundService service = Robolectric.buildService(ForegroundService.class).create().startCommand(0, 1).get();

        waitFor(() -> !titles.isEmpty());
        final Notification notification = shadowOf(service).getLastForegroundNotification();
        assertNotNull(notification);
        assertEquals(station.getName(), notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The latest collected title is compared, since several updates may arrive before the
        // check.
        assertEquals(titles.get(titles.size() - 1), notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void notificationNamesNoSongOfTheStationPlayedBefore() throws InterruptedException {
        final Station station = App.ctx().model().getStationGroup().getById(1);
        player.setLiveData(station, true);
        // Waits until now-playing data names a song for station 1, so the session title set on
        // play can be that song.
        waitFor(() -> App.ctx().nowPlaying().getPlayingSong().isPresent());
        playLive(station);
        final String song = App.ctx().nowPlaying().getPlayingSong().get().trackName;
        assertEquals(song, SessionShadow.metadata.getString(MediaMetadata.METADATA_KEY_TITLE));

        playLive(classical);
        // After the switch to the other station, the session title must no longer be the first
        // station's song.
        assertNotEquals(song, SessionShadow.metadata.getString(MediaMetadata.METADATA_KEY_TITLE));
    }

    @Test
    public void audioFocusLossPausesAndItsReturnResumes() throws InterruptedException {
        playLive(classical);
        final AudioManager.OnAudioFocusChangeListener focus = shadowOf((AudioManager) App.ctx()
                .getSystemService(Context.AUDIO_SERVICE)).getLastAudioFocusRequest().listener;

        // A transient loss pauses and the next gain resumes; a permanent loss also pauses, but the
        // gain after it leaves playback paused.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertTrue(player.isPaused());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(player.isPlaying());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(player.isPaused());
    }

    @Test
    public void callPausesLivePlayAndItsEndResumes() throws InterruptedException {
        playLive(classical);
        final TelephonyManager telephony = (TelephonyManager) App.ctx().getSystemService(Context.TELEPHONY_SERVICE);

        // Ringing alone stops playback, and the return to idle restarts it.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertFalse(player.isPlaying());
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertTrue(player.isPlaying());
    }

    private void playLive(Station station) throws InterruptedException {
        player.setLiveData(station, true);
        player.playLive();
        waitFor(player::isPlaying);
    }

    private static List<Segment> programSegments() {
        final Date now = new Date();
        // Segments are asked for over the window from 30 days before now up to now.
        return App.getStationsService().getOnDemandProgramSegments(100,
                new Date(now.getTime() - TimeUnit.DAYS.toMillis(30)), now).getSegments();
    }
}
