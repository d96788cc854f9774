/*
 * Checks sponsor messages around live audio against the station server. The first station's
 * preroll is queued ahead of its stream with a visual page and skipped on an immediate replay; a
 * sideband ad session on the second station's stream and an ad cue in its stream metadata each
 * open a preroll screen that closes after the cue's time; and a news segment's details screen
 * loads the station's banner. The fields hold the app, its player and the base URL from which
 * every expected media and ad URL is built.
 */
package com.calravel.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.calravel.App;
import com.calravel.R;
import com.calravel.StationServerRule;
import com.calravel.Wait;
import com.calravel.player.SbtMediaSource;
import com.calravel.pma.feature.main.view.SegmentDetailsActivity;
import com.calravel.pma.feature.triton.entity.Triton;
import com.calravel.pra.player.IcyAdWizzListener;
import com.calravel.pra.player.Player;
import com.calravel.pra.player.PlayerImpl;
import com.calravel.pra.player.preroll.PrerollActivity;
import com.calravel.rbm.data.Segment;
import com.calravel.rbm.data.Station;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UnderwritingTest {
    @Rule
    public final StationServerRule server = new StationServerRule();

    private final App app = App.ctx();
    private final Player player = App.getAudioService();
    private final String base = app.getString(R.string.rbm_base_url);

    @Test
    public void stationsPrerollPlaysBeforeLiveOncePerReplayTime() {
        final Station station = app.model().getStations().get(0);
        player.setLiveData(station, true);
        player.playLive();

        final SbtMediaSource queue = player.getUnderlyingLocalPlayer().getMediaSource();
        // Two items: the preroll, marked by the shared AD_INFO instance, then the live stream,
        // whose URL may carry a query after the path.
        assertEquals(2, queue.getSize());
        assertSame(Player.AD_INFO, queue.getItem(0).getSbtMediaInfo());
        assertEquals(base + "media/preroll-1.mp3", queue.getItem(0).getOriginalUri().toString());
        assertTrue(queue.getItem(1).getOriginalUri().toString().startsWith(base + "streams/wfwa-128.mp3"));
        // The player starts the preroll screen from the application, so the intent is read from
        // the app's shadow.
        final Intent preroll = shadowOf(app).getNextStartedActivity();
        assertEquals(PrerollActivity.class.getName(), preroll.getComponent().getClassName());
        final WebView visual = Robolectric.buildActivity(PrerollActivity.class, preroll).setup().get()
                .findViewById(R.id.prerollVisual);
        assertEquals(base + "ads/sponsor-1", shadowOf(visual).getLastLoadedUrl());

        // Replaying at once falls inside the replay time, so only the stream is queued.
        player.stop();
        player.playLive();
        assertEquals(1, player.getUnderlyingLocalPlayer().getMediaSource().getSize());
    }

    @Test
    public void sidebandAdEventOfTheStreamBecomesAPreroll() {
        final Station station = app.model().getStations().get(1);
        Robolectric.buildActivity(Activity.class).setup();
        player.setLiveData(station, true);
        final Triton triton = app.model().getTriton().get();

        // The second station's stream gains an sbmid parameter, while the first station's URL
        // comes back unchanged.
        final Uri stream = triton.prepareLiveStreamUrl(Uri.parse(station.getDefaultStream().getUrl()));
        assertNotNull(stream.getQueryParameter("sbmid"));
        final Uri plain = Uri.parse(app.model().getStations().get(0).getDefaultStream().getUrl());
        assertEquals(plain, triton.prepareLiveStreamUrl(plain));
        final Triton.SessionManager session = triton.sessionManager().get();
        session.startSession();
        try {
            // Starting the session lets the ad event arrive in the background; Wait.until runs the
            // looper until a preroll screen is started.
            final Intent preroll = Wait.until(() -> shadowOf(app).getNextStartedActivity());
            final Activity shown = Robolectric.buildActivity(PrerollActivity.class, preroll).setup().get();
            assertEquals(base + "ads/triton-1", shadowOf((WebView) shown.findViewById(R.id.prerollVisual)).getLastLoadedUrl());
            // idleFor moves the looper's clock 15 s ahead, so the timed close runs without a real
            // wait.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
            assertTrue("closes after the cue's seconds", shown.isFinishing());
        } finally {
            // The session is stopped whether or not the asserts pass.
            session.stopSession();
        }
    }

    @Test
    public void adsWizzCueOfTheStreamShowsItsCompanionForTheCuesTime() {
        player.setLiveData(app.model().getStations().get(1), true);
        player.playLive();
        // The metadata is fed straight to the listener: an ad flag, 15000 ms, and a context c1
        // that shows up in the companion's URL.
        new IcyAdWizzListener((PlayerImpl) player).onMetadata(Map.of("adw_ad", "true", "durationMilliseconds", "15000", "adswizzContext", "c1"));

        final Activity shown = Robolectric.buildActivity(PrerollActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertTrue(shadowOf((WebView) shown.findViewById(R.id.prerollVisual)).getLastLoadedUrl().startsWith(base + "ads/adswizz-c1"));
        // 15 s is the cue's 15000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertTrue("closes after the cue's time", shown.isFinishing());
        player.stop();
    }

    @Test
    public void detailsOfANewsSegmentShowTheStationsBanner() {
        final Station station = app.model().getStations().get(0);
        // News segments come from the first news feed of the first station.
        final List<Segment.ShortInfo> news = app.model().loadSegments(station.getNewsFeeds().get(0).getUrl())
                .getSegmentShortInfos();
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SegmentDetailsActivity.start(activity, app.model().getSegment(news.get(0)));

        final Activity details = Robolectric.buildActivity(SegmentDetailsActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        final WebView banner = details.findViewById(R.id.underwritingAdView);
        // The banner loads after the screen is set up, so Wait.until polls until a URL has been
        // loaded.
        assertEquals(base + "ads/banner-1", Wait.until(() -> shadowOf(banner).getLastLoadedUrl()));
        assertEquals(View.VISIBLE, details.findViewById(R.id.adContainerView).getVisibility());
    }
}
