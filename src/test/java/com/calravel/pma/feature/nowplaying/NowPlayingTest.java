/*
 * Drives the now-playing feature against the server rule: the large view, the share caption and
 * the share panel all read the app's now-playing state once a station is set live. selectStation
 * makes the first station live and builds a bare AppCompatActivity before each test. songOfNow
 * reads the expected song straight from the server's playlist, so assertions compare the screen
 * with what the server reports. shareByEmail walks the email share through its choice dialog and
 * returns the text that would reach the mail app.
 */
package com.calravel.pma.feature.nowplaying;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.calravel.App;
import com.calravel.R;
import com.calravel.StationServerRule;
import com.calravel.Wait;
import com.calravel.pma.feature.nowplaying.data.SongInfo;
import com.calravel.pma.feature.nowplaying.view.NowPlayingLargeView;
import com.calravel.pma.feature.share.SharePanel;
import com.calravel.rbm.api.RbmWebApi;
import com.calravel.rbm.data.Station;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;

/** The stand-in's schedule airs "Jazz Nights" now on station 1; its playlist goes round, so the song of now is asked of it. */
@RunWith(RobolectricTestRunner.class)
public class NowPlayingTest {
    @Rule
    public final StationServerRule server = new StationServerRule();

    private AppCompatActivity activity;

    /**
     * The live station is set before the activity exists, so any view or panel a test creates
     * already sees a station playing.
     */
    @Before
    public void selectStation() {
        final Station station = App.ctx().model().getStations().get(0);
        App.getAudioService().setLiveData(station, true);
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /**
     * Uses a client whose credential supplier returns null, and takes the first playlist entry of
     * station 1 as the song on air.
     */
    private SongInfo songOfNow() throws IOException {
        return RbmWebApi.create(activity, () -> null).getPlaylist(1).get(0);
    }

    @Test
    public void liveScreenShowsProgramAndSongOfNowInTheStationsColour() throws IOException {
        final SongInfo now = songOfNow();
        final NowPlayingLargeView view = new NowPlayingLargeView(activity, null);
        activity.setContentView(view);

        final TextView program = view.findViewById(R.id.nowPlayingProgram);
        final TextView song = view.findViewById(R.id.nowPlayingSong);
        // The texts are waited for rather than read at once; program and song must both match
        // before the artist and the program colour are checked.
        Wait.until(() -> "Jazz Nights".contentEquals(program.getText()) && now.trackName.contentEquals(song.getText()));
        assertEquals(now.artistName, ((TextView) view.findViewById(R.id.nowPlayingArtist)).getText().toString());
        assertEquals(activity.getColor(R.color.now_playing_station_1), program.getCurrentTextColor());
    }

    @Test
    public void liveShareCaptionNamesProgramAndSongOfNow() throws IOException {
        final SongInfo now = songOfNow();
        // The caption reads the now-playing song, so the test waits on it first; otherwise the
        // body could lack the track name.
        Wait.until(() -> App.ctx().nowPlaying().song.getValue());
        final String body = shareByEmail();
        // The program link is expected as the rbm_base_url resource followed by programs/101.
        assertTrue(body, body.contains("Jazz Nights") && body.contains(now.trackName)
                && body.contains(activity.getString(R.string.rbm_base_url) + "programs/101"));
    }

    @Test
    public void liveShareKeepsTheLastProgramWhenTheScheduleCantBeReached() {
        // Waiting for currentLiveProgram first lets the app hold the program. After server.stop
        // the schedule can't be fetched, and the caption must still carry the held title.
        Wait.until(() -> App.ctx().nowPlaying().currentLiveProgram);
        server.stop();
        assertTrue(shareByEmail().contains("Jazz Nights"));
    }

    @Test
    public void aSharePanelTakenOffTheScreenFollowsThePlayerNoMore() {
        final SharePanel panel = new SharePanel(activity);
        activity.setContentView(panel);
        activity.setContentView(new View(activity));
        panel.removeAllViews();

        App.getAudioService().setLiveData(App.ctx().model().getStations().get(1), true);
        ShadowLooper.idleMainLooper();
        assertEquals(0, panel.getChildCount());
    }

    /** Shares the live program by e-mail at once; returns the body. */
    private String shareByEmail() {
        final SharePanel panel = new SharePanel(activity);
        activity.setContentView(panel);
        ShadowLooper.idleMainLooper();

        panel.findViewById(R.id.emailButton).performClick();
        // The email button opens a choice dialog, and its positive button carries the share on.
        final AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        choice.getButton(Dialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper(); // the dialog hands its button clicks on through the main looper

        // The started activity is a chooser; its EXTRA_INTENT holds the actual email intent with
        // the text.
        final Intent chooser = shadowOf(activity).getNextStartedActivity();
        return chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
    }
}
