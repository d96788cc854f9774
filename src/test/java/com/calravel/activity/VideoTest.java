/*
 * Plays videos from a station's video layout through the screens a user would reach. Before each
 * test the second station is set live, the segments of its layout titled Video are loaded from the
 * station server, and a bare Activity is built to launch screens so their intents can be read from
 * its shadow. Tests cover a video segment playing and sharing, a bare video path, a video-site
 * link handed to an outside app, a show whose first episode plays and second asks for a login, and
 * a show that cannot load.
 */
package com.calravel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calravel.App;
import com.calravel.R;
import com.calravel.StationServerRule;
import com.calravel.Wait;
import com.calravel.pma.app.navigation.OnSegmentClickHelper;
import com.calravel.pma.feature.pbs.mm.ui.ShowActivity;
import com.calravel.rbm.data.Segment;
import com.calravel.rbm.data.Station;
import com.calravel.rbm.data.StationLayout;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The "Video" layout of station 2 holds a PBS show and a video segment. */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {
    @Rule
    public final StationServerRule server = new StationServerRule();

    /**
     * The server serves media under this base URL, so expected video URLs are built from it.
     */
    private final String base = App.ctx().getString(R.string.rbm_base_url);
    private Activity activity;
    private StationLayout layout;
    private List<Segment.ShortInfo> segments;

    @Before
    public void openVideoLayout() {
        final Station station = App.ctx().model().getStations().get(1);
        App.getAudioService().setLiveData(station, true);
        // The last layout with that header title wins.
        for (StationLayout l : station.getStationLayouts()) {
            if ("Video".equals(l.getHeaderTitle())) layout = l;
        }
        segments = App.ctx().model().loadSegments(station, layout).getSegmentShortInfos();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void segmentsVideoPlaysInTheVideoPlayerAndShares() {
        // Segment 1 is the video; segment 0, used below, is the show.
        OnSegmentClickHelper.handleSegmentClick(activity, layout, segments.get(1));

        // getNextStartedActivity takes the intent the click started, and the player screen is
        // built from it.
        final VideoPlayerActivity video = Robolectric.buildActivity(VideoPlayerActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("Rehearsal with the orchestra", ((TextView) video.findViewById(R.id.videoTitle)).getText().toString());
        // The player holds the video's full URL as its current segment.
        assertEquals(base + "media/6102.mp4", App.getAudioService().getSegment().getVideoUrl());

        video.findViewById(R.id.shareIcon).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aVideoGivenOnlyByItsPathPlays() {
        // Only a path and title, with no segment behind them; the player's segment must still
        // carry the path.
        new VideoPlayerActivity.Launcher().videoPath(base + "media/6102.mp4").videoTitle("Rehearsal").start(activity);
        Robolectric.buildActivity(VideoPlayerActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        assertEquals(base + "media/6102.mp4", App.getAudioService().getSegment().getVideoUrl());
    }

    @Test
    public void youtubeLinkOpensOutsideWithoutADeveloperKey() {
        new VideoPlayerActivity.Launcher().videoPath("https://www.youtube.com/watch?v=dQw4w9WgXcQ").start(activity);

        // Finished in onCreate, so Android starts it no further.
        final VideoPlayerActivity video = Robolectric.buildActivity(VideoPlayerActivity.class,
                shadowOf(activity).getNextStartedActivity()).create().get();
        assertTrue(video.isFinishing());
        // The outside intent is a plain view of the unchanged link.
        final Intent outside = shadowOf(video).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://www.youtube.com/watch?v=dQw4w9WgXcQ", outside.getDataString());
    }

    @Test
    public void pbsShowListsItsEpisodesAndOpensOneAPassportOneAsksToLogIn() {
        OnSegmentClickHelper.handleSegmentClick(activity, layout, segments.get(0));
        final Activity show = Robolectric.buildActivity(ShowActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        final ListView episodes = show.findViewById(R.id.showEpisodes);
        // The episode list loads in the background; the adapter is set only when it arrives, and
        // Wait.until returns once it is non-null.
        Wait.until(episodes::getAdapter);
        assertEquals(2, episodes.getAdapter().getCount());
        final View first = episodes.getAdapter().getView(0, null, episodes);
        assertEquals("The River", ((TextView) first.findViewById(android.R.id.text1)).getText().toString());
        assertEquals("28 min", ((TextView) first.findViewById(android.R.id.text2)).getText().toString());

        // The first episode plays: the player is started with the episode's media path, read back
        // through Launcher.from.
        episodes.performItemClick(first, 0, 0);
        final Intent played = Wait.until(() -> shadowOf(show).getNextStartedActivity());
        assertEquals(VideoPlayerActivity.class.getName(), played.getComponent().getClassName());
        assertEquals(base + "media/the-river.mp4", VideoPlayerActivity.Launcher.from(played).videoPath());

        // The second episode needs a login: a dialog asks for it and, as checked below, no screen
        // starts, since the first click's intent was already taken.
        episodes.performItemClick(null, 1, 1);
        final AlertDialog login = Wait.until(ShadowAlertDialog::getLatestAlertDialog);
        assertEquals(show.getString(R.string.pbs_passport_required), shadowOf(login).getMessage().toString());
        assertNull(shadowOf(show).getNextStartedActivity());
    }

    @Test
    public void pbsShowThatCantBeLoadedClosesItsScreen() {
        // An id the server doesn't know: the show screen must finish itself once loading fails, or
        // Wait.until times out after 30 s.
        ShowActivity.starter("no-such-show").start(activity);
        final Activity show = Robolectric.buildActivity(ShowActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        Wait.until(show::isFinishing);
    }
}
