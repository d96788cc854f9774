/*
 * Robolectric tests of the dialogs the main screen may show at start for a returning listener.
 * These are the rate-app prompt, counted against a start threshold; an update offer when the store
 * lists a newer version; and one-time notices about a move to a new app and changed streams. Each
 * start builds and sets up a fresh MainActivity and drains the main looper. Dialogs are counted by
 * their message text across every dialog shown so far in the test.
 */
package com.calravel.pma.feature.main.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.calravel.App;
import com.calravel.AppRun;
import com.calravel.Screens;
import com.calravel.R;
import com.calravel.StationServerRule;
import com.calravel.commons.extension.android.content.res.Res;
import com.calravel.model.StationUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartupPromptsTest {
    @Rule
    public final StationServerRule server = new StationServerRule();

    @Before
    public void aReturningListener() {
        // Clears the first-start flag so the prompts for a returning listener apply.
        App.getSettings().setFirstStart(false);
    }

    @Test
    public void theRateDialogComesWhenTheStartsPassTheThresholdAndAtMostTwice() {
        final String rate = App.ctx().getString(R.string.rate_app_dialog_description);
        final int threshold = Res.intg(R.integer.rateApp_starts_threshold);
        start(); // the first start of this version only notes the version
        // The counter is raised directly. With exactly the threshold counted the prompt still does
        // not show; one more start brings the first one.
        starts(threshold);
        start();
        assertEquals(0, shown(rate));
        starts(1);
        start();
        assertEquals(1, shown(rate));
        // After a showing the count starts over: threshold - 1 more is not enough, and one more
        // brings the second.
        starts(threshold - 1);
        start();
        assertEquals(1, shown(rate));
        starts(1);
        start();
        assertEquals(2, shown(rate));
        // Two showings are the most, however many starts follow.
        starts(threshold * 5);
        start();
        assertEquals(2, shown(rate));
    }

    @Test
    public void anUpdateIsOfferedWhenTheStoreHasANewerVersion() {
        // Makes the installed version older than the one the store reports.
        shadowOf(App.ctx().getPackageManager()).getInternalMutablePackageInfo(App.ctx().getPackageName()).versionName = "4.0";
        start();
        // The stand-in store's version, from station-data.json.
        final String offer = App.ctx().getString(R.string.update_available, "4.5.24");
        // The offer may only arrive after an asynchronous check.
        Screens.waitFor(() -> shown(offer) == 1);
    }

    @Test
    public void theMoveToANewAppAndTheStreamsChangeAreToldOnce() {
        // Static state; the screen must reset it once the notice has been shown.
        StationUtils.isStreamsChanged = true;
        start();
        // A second start must repeat neither notice.
        start();
        assertEquals(1, shown(App.ctx().model().getPrimaryStation().getAppMigration().message));
        assertEquals(1, shown(App.ctx().getString(R.string.streams_updated)));
        assertFalse(StationUtils.isStreamsChanged);
    }

    private static void start() {
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void starts(int count) {
        for (int i = 0; i < count; i++) {
            App.getSettings().countStart();
        }
    }

    /** How many of the dialogs shown have this message. */
    private static int shown(String message) {
        int count = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            final TextView text = dialog.findViewById(android.R.id.message);
            // Dialogs with no message view are skipped.
            if (text != null && message.contentEquals(text.getText())) count++;
        }
        return count;
    }
}
