/*
 * Robolectric tests of what StationLayoutAdapter puts on screen for the first station's layouts:
 * headers, a web page, a playlist and segment grids. They also cover the story click into
 * WebActivity and its player, a filter chip, a feed that fails, and the tab picker that keeps the
 * selected channel in step. Data comes from the local station server started by the rule, so tests
 * wait with waitFor for asynchronous loads. showLayouts builds a scrolling column holding one
 * other view and populates the layouts above it twice with the same marker, so the first test's
 * child count covers what the repeat leaves behind.
 */
package com.calravel.pma.core.view;

import static com.calravel.Screens.click;
import static com.calravel.Screens.find;
import static com.calravel.Screens.texts;
import static com.calravel.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.calravel.App;
import com.calravel.R;
import com.calravel.Screens;
import com.calravel.StationServerRule;
import com.calravel.activity.WebActivity;
import com.calravel.model.Model;
import com.calravel.pma.app.navigation.OnSegmentClickHelper;
import com.calravel.pma.feature.main.interactor.SelectedChannelIdRepo;
import com.calravel.pma.feature.main.view.HiltWrapper_NestedStationPickerController_InjectionEntryPoint;
import com.calravel.pma.feature.main.view.NestedStationPickerController;
import com.calravel.pma.feature.main.view.StreamPickerAdapter;
import com.calravel.pra.player.Player;
import com.calravel.rbm.data.Segment;
import com.calravel.rbm.data.Station;
import com.calravel.rbm.data.StationLayout;
import com.google.android.material.tabs.TabLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import dagger.hilt.android.EntryPointAccessors;

@RunWith(RobolectricTestRunner.class)
public class StationLayoutAdapterTest {
    @Rule
    public final StationServerRule server = new StationServerRule();

    /**
     * Tag passed to populateAtopOf; both calls in showLayouts use this same object.
     */
    private final Object marker = new Object();
    /**
     * The view the layouts are inserted above; it must stay last in the column.
     */
    private TextView below;

    /** The primary station's layouts above another view, put there twice. */
    private LinearLayout showLayouts() {
        // The scroll view becomes the host activity's content, so the column is attached to a
        // window and laid out.
        final NestedScrollView screen = new NestedScrollView(Screens.activity());
        final LinearLayout column = new LinearLayout(screen.getContext());
        column.setOrientation(LinearLayout.VERTICAL);
        screen.addView(column);
        ((Activity) screen.getContext()).setContentView(screen);
        // Added before populating, so the layouts go in ahead of it.
        column.addView(below = new TextView(column.getContext()));
        final Model model = App.ctx().model();
        final Station station = model.getStations().get(0);
        final StationLayoutAdapter adapter = new StationLayoutAdapter(column.getContext(), station, model.getLiveStationLayouts(station));
        // Populated twice with the same marker; the eleven children counted in the first test show
        // what the second call leaves in the column.
        adapter.populateAtopOf(column, marker);
        adapter.populateAtopOf(column, marker);
        return column;
    }

    @Test
    public void eachLayoutOfTheStationShowsForThisScreen() {
        final LinearLayout column = showLayouts();
        // The story title appears only once the Stories feed has loaded from the server.
        waitFor(() -> find(column, "City council approves the river park") != null);

        final List<String> headers = Arrays.asList("Welcome", "News", "Recently played", "Stories", "Members only");
        // Filtering down to the known headers keeps their order and ignores every other text in
        // the column.
        assertEquals(headers, texts(column).stream().filter(headers::contains).collect(Collectors.toList()));
        // Eleven children: ten from the layouts plus the view below, which stays last at index 10.
        assertEquals(11, column.getChildCount());
        assertEquals(below, column.getChildAt(10));
        final WebView page = column.findViewById(R.id.web_view);
        // The web layout loads its page from the station's layout HTML URL.
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/stations/1/layouts/11/html"));
        // The view just after the Recently played header is its playlist, which fills
        // asynchronously.
        final View playlist = column.getChildAt(column.indexOfChild(find(column, "Recently played")) + 1);
        waitFor(() -> !texts(playlist).isEmpty());
        assertNotNull(find(column, "Storm warning tonight"));
        assertNotNull(find(column, "Behind the scenes at the studio"));
    }

    @Test
    public void aStoryOpensInTheWebScreenWhosePlayerPlaysItsAudio() {
        final Player player = App.getAudioService();
        // Gives the player the first station before the story is clicked.
        player.setLiveData(App.ctx().model().getStations().get(0), false);
        final LinearLayout column = showLayouts();
        waitFor(() -> find(column, "City council approves the river park") != null);
        // The click starts WebActivity; that intent is picked up below and used to build the
        // activity.
        click(column, "City council approves the river park");

        // Robolectric's MediaPlayer needs media info for every source it prepares; this one
        // reports 60 seconds of audio with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        final Activity web = Robolectric.buildActivity(WebActivity.class, shadowOf(App.ctx()).getNextStartedActivity()).setup().get();
        web.findViewById(R.id.playerPlayPause).performClick();
        // Play in the web screen starts the story's audio on the app's shared Player.
        waitFor(player::isPlaying);
        assertTrue(player.getSegment().getAudioUrl().endsWith("/media/5001.mp3"));
        // Stopped so playback does not carry on into the next test.
        player.stop();
    }

    @Test
    public void aStoryWithoutItsLinkOpensNothing() {
        final Model model = App.ctx().model();
        final Station station = model.getStations().get(0);
        App.getAudioService().setLiveData(station, false);
        final StationLayout stories = model.getLiveStationLayouts(station).stream()
                .filter(l -> "Stories".equals(l.getHeaderTitle())).findFirst().get();
        // Loads the Stories feed and turns its first short info into a full segment.
        final Segment story = model.getSegment(model.loadSegments(station, stories).getSegmentShortInfos().get(0));
        // With no URL, the click handler must start no activity.
        story.setUrl(null);

        OnSegmentClickHelper.handleSegmentClick(Screens.activity(), stories, story, null);
        assertNull(shadowOf(App.ctx()).getNextStartedActivity());
    }

    @Test
    public void aRecreatedWebScreenKeepsOnePage() {
        final ActivityController<WebActivity> web = Robolectric.buildActivity(WebActivity.class, new Intent(App.ctx(), WebActivity.class)
                .putExtra(WebActivity.URLKEY, Uri.parse(App.ctx().getString(R.string.rbm_base_url) + "stories/5001"))).setup();
        // Recreating the screen must restore its fragment, not add a second one.
        assertEquals(1, web.recreate().get().getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void aFilterChipNarrowsTheGrid() {
        final LinearLayout column = showLayouts();
        // Waits for the filter chip labelled Arts.
        waitFor(() -> find(column, "Arts") != null);

        click(column, "Arts");
        // Once the grid is filtered, the council story leaves it while the arts story stays.
        waitFor(() -> find(column, "City council approves the river park") == null);

        assertNotNull(find(column, "The symphony opens its season"));
    }

    @Test
    public void aFeedThatFailsToLoadLeavesAnEmptyGrid() {
        // Loads the stations while the server is still up, so only the later feed requests fail.
        App.ctx().model().getStations();
        server.stop();
        final LinearLayout column = showLayouts();
        final View progress = column.findViewById(R.id.progressBar);

        // The grid's progress bar hides when loading ends, failed loads included, so this is the
        // point at which to check.
        waitFor(() -> progress.getVisibility() == View.GONE);

        assertNull(find(column, "City council approves the river park"));
    }

    @Test
    public void theStationPickedIsTheChannelSelected() {
        // A bare fragment supplying a tab row and a pager, hosted by Screens.host.
        final PickerHost host = new PickerHost();
        Screens.host(host);
        new NestedStationPickerController(host, host.tabs, host.pager, new StreamPickerAdapter(App.ctx().model().getStations(), true));
        // Reads the channel repository through the Hilt entry point generated for the controller.
        final SelectedChannelIdRepo channel = EntryPointAccessors.fromApplication(App.ctx(),
                HiltWrapper_NestedStationPickerController_InjectionEntryPoint.class).injectChannelSelectionState();
        // The first tab's channel is selected from the start.
        assertEquals(1, channel.getSelectedChannelId());

        // Picking the second tab selects channel 2 and makes station 2 the live selection.
        host.tabs.getTabAt(1).select();
        waitFor(() -> channel.getSelectedChannelId() == 2);
        assertEquals(2, App.ctx().model().getLiveSelectedStation().getId());

        // The link works the other way too: setting the channel moves the pager back to the first
        // page.
        channel.setSelectedChannelId(1);
        waitFor(() -> host.pager.getCurrentItem() == 0);
    }

    /**
     * Public and static with a no-argument constructor so the fragment manager can create it
     * again.
     */
    public static class PickerHost extends Fragment {
        TabLayout tabs;
        ViewPager2 pager;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            final LinearLayout view = new LinearLayout(inflater.getContext());
            view.setOrientation(LinearLayout.VERTICAL);
            view.addView(tabs = new TabLayout(inflater.getContext()));
            view.addView(pager = new ViewPager2(inflater.getContext()),
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return view;
        }
    }
}
