/*
 * Hosts the on-demand fragment and checks that programs are listed with their segments under them,
 * in order. A tap on a segment starts segment details carrying that segment, and a tap on a
 * program starts program details. Between the two taps, the test launches the details activity
 * from the captured intent with media of fixed duration. It then waits for playback, skips to the
 * next segment and stops the player.
 */
package com.calravel.fragments;

import static com.calravel.Screens.click;
import static com.calravel.Screens.find;
import static com.calravel.Screens.texts;
import static com.calravel.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.calravel.App;
import com.calravel.Screens;
import com.calravel.StationServerRule;
import com.calravel.activity.ProgramDetailsActivity;
import com.calravel.pma.feature.main.view.SegmentDetailsActivity;
import com.calravel.pra.player.Player;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class OnDemandFragmentTest {
    @Rule
    public final StationServerRule server = new StationServerRule();

    @Test
    public void listsTheProgramsWithTheirSegmentsAndATapOpensThem() {
        final OnDemandFragment fragment = new OnDemandFragment();
        final FragmentActivity activity = Screens.host(fragment);
        final View view = fragment.requireView();
        // The last expected row appearing is taken as the sign that the whole list has loaded.
        waitFor(() -> find(view, "Coltrane's ballads") != null);

        final List<String> rows = Arrays.asList("Morning Edition", "Morning news: the river park vote",
                "Morning news: the school budget", "Morning news: the spring storm", "Jazz Nights", "Coltrane's ballads");
        // Filtering the screen's texts to the expected ones keeps their on-screen order, so this
        // checks both that each row is present and that segments follow their program.
        assertEquals(rows, texts(view).stream().filter(rows::contains).collect(Collectors.toList()));

        click(view, "Morning news: the school budget");
        final Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(SegmentDetailsActivity.class.getName(), details.getComponent().getClassName());
        // Decoding the intent with the details launcher shows that the tapped segment was passed
        // on, not just the screen.
        assertEquals("Morning news: the school budget", new SegmentDetailsActivity.Launcher().copyFrom(details).segment().getTitle());
        // Every media source reports a duration of 60 000 ms and no preparation delay, so the
        // shadow media player can prepare and play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        Robolectric.buildActivity(SegmentDetailsActivity.class, details).setup();
        final Player player = App.getAudioService();
        waitFor(player::isPlaying);
        // From the school budget segment the next one in the list order above is the spring storm
        // segment, which the player must reach and play.
        player.skipToNext();
        waitFor(() -> player.isPlaying() && "Morning news: the spring storm".equals(player.getSegment().getTitle()));
        // Playback is stopped before the last tap so the player is not left running.
        player.stop();

        click(view, "Jazz Nights");
        assertEquals(ProgramDetailsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
