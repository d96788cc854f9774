package com.calravel.pma.feature.nowplaying;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.calravel.App;
import com.calravel.R;
import com.calravel.StationServerRule;
import com.calravel.Wait;
import com.calravel.pma.feature.nowplaying.view.NowPlayingLargeView;
import com.calravel.pma.feature.share.SharePanel;
import com.calravel.rbm.data.Station;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The stand-in's schedule airs "Jazz Nights" now on station 1, and its playlist last played "So What". */
@RunWith(RobolectricTestRunner.class)
public class NowPlayingTest {
    @Rule
    public final StationServerRule server = new StationServerRule();

    private AppCompatActivity activity;

    @Before
    public void selectStation() {
        final Station station = App.ctx().model().getStations().get(0);
        App.getAudioService().setLiveData(station, true);
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @Test
    public void liveScreenShowsProgramAndSongOfNowInTheStationsColour() {
        final NowPlayingLargeView view = new NowPlayingLargeView(activity, null);
        activity.setContentView(view);

        final TextView program = view.findViewById(R.id.nowPlayingProgram);
        final TextView song = view.findViewById(R.id.nowPlayingSong);
        Wait.until(() -> "Jazz Nights".contentEquals(program.getText()) && "So What".contentEquals(song.getText()));
        assertEquals("Miles Davis", ((TextView) view.findViewById(R.id.nowPlayingArtist)).getText().toString());
        assertEquals(activity.getColor(R.color.now_playing_station_1), program.getCurrentTextColor());
    }

    @Test
    public void liveShareCaptionNamesProgramAndSongOfNow() {
        final String body = shareByEmail();
        assertTrue(body, body.contains("Jazz Nights") && body.contains("So What")
                && body.contains(activity.getString(R.string.rbm_base_url) + "programs/101"));
    }

    @Test
    public void liveShareKeepsTheLastProgramWhenTheScheduleCantBeReached() {
        Wait.until(() -> App.ctx().nowPlaying().currentLiveProgram);
        server.stop();
        assertTrue(shareByEmail().contains("Jazz Nights"));
    }

    /** Shares the live program by e-mail at once; returns the body. */
    private String shareByEmail() {
        final SharePanel panel = new SharePanel(activity);
        activity.setContentView(panel);
        ShadowLooper.idleMainLooper();

        panel.findViewById(R.id.emailButton).performClick();
        final AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        choice.getButton(Dialog.BUTTON_POSITIVE).performClick();

        final Intent chooser = shadowOf(activity).getNextStartedActivity();
        return chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
    }
}
