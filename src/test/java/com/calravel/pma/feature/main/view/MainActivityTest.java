/*
 * Robolectric tests of the main screen for a returning listener: the drawer's menu items and the
 * screens and web pages they open, and a station tab that switches playback to live. They also
 * cover the live screen's share-by-email flow and back handling that takes two presses to leave.
 * Drawer items are found by their text in the menu fragment's item list, and each click drains the
 * main looper so fragment changes and started activities are in place. External pages are checked
 * through the intents the activity starts, after a browser has been registered to resolve them.
 */
package com.calravel.pma.feature.main.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.calravel.App;
import com.calravel.AppRun;
import com.calravel.R;
import com.calravel.Screens;
import com.calravel.StationServerRule;
import com.calravel.fragments.LiveFragment;
import com.calravel.fragments.OnDemandFragment;
import com.calravel.pra.player.Player;
import com.calravel.rbm.data.Segment;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public final StationServerRule server = new StationServerRule();

    private MainActivity main;

    @Before
    public void startAsAReturningListener() {
        main = AppRun.mainOfAReturningListener();
    }

    @Test
    public void theDrawerListsTheItemsOfTheMenuArrays() {
        // Order matters: the list is compared item by item with the drawer's children.
        assertEquals(Arrays.asList("Live", "On Demand", "News", "Bookmarks", "Search", "Alarm Clock", "Voice Message",
                "Donate", "More", "Stations", "Settings", "Help and Support", "Log In", "PBS Passport", "Member Log In",
                "About us", "WFWA on the Web", "Partner App"), menuTitles());
    }

    @Test
    public void aMenuItemOpensItsScreen() {
        click("On Demand");
        assertTrue(screen() instanceof OnDemandFragment);
        // These items set the activity title to their own text.
        for (String title : Arrays.asList("Alarm Clock", "Log In")) {
            click(title);
            assertEquals(title, main.getTitle().toString());
        }

        final String page = main.getString(R.string.menuItem2_url);
        // Registers a browser for this URL first, so the view intent for it resolves to an app.
        browserOpens(page);
        click("WFWA on the Web");
        assertEquals(page, lastViewed());
    }

    @Test
    public void aTabPlaysItsStationLiveAndDonateFallsBackToTheMainStationsPage() {
        final Player player = App.getAudioService();
        // Reports one minute of media with no preparation delay for any source, so on-demand
        // playback can start.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        // A minimal segment with only a title and an audio URL, parsed from Gson's lenient JSON.
        // It gives the player something on demand to play before the tab switches it to live.
        player.playOnDemand(new Gson().fromJson("{title: 'Morning news', audioUrl: '"
                + main.getString(R.string.rbm_base_url) + "media/1001.mp3'}", Segment.class), null, true);
        Screens.waitFor(player::isPlaying);

        final TabLayout tabs = main.findViewById(R.id.tabs);
        // Clicks the tab's view, as a user would, instead of selecting the tab in code.
        tabs.getTabAt(1).view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("WFWA Classical", App.ctx().model().getLiveSelectedStation().getName());
        // The switch from on-demand to live completes asynchronously.
        Screens.waitFor(() -> player.isLiveMode() && player.isPlaying());
        assertEquals("WFWA Classical", player.getCurrentlyPlayingStation().getName());
        // Stopped so the stream does not play on during the Donate check.
        player.stop();

        // The classical station has no renewal page of its own.
        final String renewal = main.getString(R.string.rbm_base_url) + "stations/1/renew";
        browserOpens(renewal);
        // Donate falls back to the main station's renewal page.
        click("Donate");
        assertEquals(renewal, lastViewed());
    }

    @Test
    public void theLiveScreenShowsTheProgramOnAirAndItsSharePanelSharesItByEmail() {
        final TextView program = main.findViewById(R.id.nowPlayingProgram);
        // Waits for the program on air to arrive from the server.
        Screens.waitFor(() -> "Jazz Nights".contentEquals(program.getText()));

        // The email button opens a dialog; confirming it makes the activity start a chooser, whose
        // wrapped intent carries the text.
        main.findViewById(R.id.emailButton).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final Intent chooser = shadowOf(main).getNextStartedActivity();
        final String body = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        // The message must name the program and link to its page; the body is the failure message
        // if it does not.
        assertTrue(body, body.contains("Jazz Nights") && body.contains(main.getString(R.string.rbm_base_url) + "programs/101"));
    }

    @Test
    public void backLeadsToTheLiveScreenWhichAsksAgainBeforeClosingTheApp() {
        click("On Demand");
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen() instanceof LiveFragment);
        // Going back from another screen shows no exit toast.
        assertNull(ShadowToast.getTextOfLatestToast());

        // On the live screen the first back only warns, and the second finishes the activity.
        main.onBackPressed();
        assertEquals(main.getString(R.string.press_back_again_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    private Fragment screen() {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private List<String> menuTitles() {
        // Reads the views the menu fragment puts in its items container, one TextView per entry.
        final ViewGroup items = main.menuFragment.requireView().findViewById(R.id.items);
        final List<String> titles = new ArrayList<>();
        for (int i = 0; i < items.getChildCount(); i++) {
            titles.add(((TextView) items.getChildAt(i)).getText().toString());
        }
        return titles;
    }

    private void click(String title) {
        final ViewGroup items = main.menuFragment.requireView().findViewById(R.id.items);
        // Only titles present in the drawer can be clicked, since the index comes from the current
        // titles.
        items.getChildAt(menuTitles().indexOf(title)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void browserOpens(String url) {
        // A made-up resolve entry for a browser activity, returned by the package manager for a
        // view intent of this exact URL.
        final ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.name = "Browser";
        browser.activityInfo.applicationInfo = new ApplicationInfo();
        browser.activityInfo.applicationInfo.packageName = "org.example.browser";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), browser);
    }

    /** The page of the last ACTION_VIEW that the screen started. */
    private String lastViewed() {
        String page = null;
        // Drains every started activity and keeps the data URL of the last view intent; other
        // intents are skipped, and the result stays null if none is a view.
        for (Intent i = shadowOf(main).getNextStartedActivity(); i != null; i = shadowOf(main).getNextStartedActivity()) {
            if (Intent.ACTION_VIEW.equals(i.getAction())) page = i.getDataString();
        }
        return page;
    }
}
