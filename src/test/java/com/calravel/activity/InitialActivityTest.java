/*
 * Launches the launcher activity under Robolectric against the station server that the rule runs
 * around each test, and follows where it leads. A returning listener lands on the live screen
 * carrying a push's extras, with one tab per station; a first start goes to registration, whose
 * cancel finishes the app without further screens; and a failed station load shows a dialog whose
 * retry reaches the main screen once a server is back.
 */
package com.calravel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.calravel.App;
import com.calravel.AppRun;
import com.calravel.Screens;
import com.calravel.R;
import com.calravel.StationServerRule;
import com.calravel.fragments.LiveFragment;
import com.calravel.pma.feature.main.view.MainActivity;
import com.calravel.pma.feature.registration.view.RegistrationActivity;
import com.calravel.rbm.Credentials;
import com.calravel.stubs.StationServer;
import com.google.android.material.tabs.TabLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import okhttp3.HttpUrl;

@RunWith(RobolectricTestRunner.class)
public class InitialActivityTest {
    @Rule
    public final StationServerRule server = new StationServerRule();

    /**
     * Stored credentials mark the listener as registered, so the launcher skips registration and
     * followToMain goes straight to the main screen.
     */
    private static void registeredBefore() {
        App.ctx().model().registration().storeCreds(new Credentials("ann@example.org", "secret"));
    }

    @Test
    public void opensTheMainScreenOnTheStationTabsWithTheNotificationExtras() {
        registeredBefore();
        // A notification's title extra, which must reach the main screen inside its
        // EXTRA_STARTER_DATA bundle.
        final Intent push = new Intent(App.ctx(), InitialActivity.class).putExtra("gcm.notification.title", "Pledge drive");
        final InitialActivity initial = Robolectric.buildActivity(InitialActivity.class, push).setup().get();

        final MainActivity main = AppRun.followToMain(initial);

        assertTrue(initial.isFinishing());
        assertEquals("Pledge drive", main.getIntent().getBundleExtra(MainActivity.EXTRA_STARTER_DATA).getString("gcm.notification.title"));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof LiveFragment);
        final TabLayout tabs = main.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        // Each tab shows a station icon whose content description is the station's name, checked
        // in tab order.
        assertEquals("WFWA Public Radio", tabs.getTabAt(0).getCustomView().findViewById(R.id.icon).getContentDescription());
        assertEquals("WFWA Classical", tabs.getTabAt(1).getCustomView().findViewById(R.id.icon).getContentDescription());
    }

    @Test
    public void aFirstStartRegistersTheListenerBeforeTheMainScreen() {
        final InitialActivity initial = Robolectric.buildActivity(InitialActivity.class).setup().get();
        final Intent registration = AppRun.nextStarted(initial);
        assertEquals(RegistrationActivity.class.getName(), registration.getComponent().getClassName());
        // The registration screen is not run; an OK result alone must make the launcher start the
        // main screen.
        shadowOf(initial).receiveResult(registration, Activity.RESULT_OK, null);
        assertEquals(MainActivity.class.getName(), AppRun.nextStarted(initial).getComponent().getClassName());

        final InitialActivity cancelled = Robolectric.buildActivity(InitialActivity.class).setup().get();
        // nextStarted consumes the registration intent, so the null check below sees only starts
        // after the cancel.
        shadowOf(cancelled).receiveResult(AppRun.nextStarted(cancelled), Activity.RESULT_CANCELED, null);
        assertTrue(cancelled.isFinishing());
        assertNull(shadowOf(cancelled).getNextStartedActivity());
    }

    @Test
    public void withoutTheServerItOffersToRetry() throws IOException {
        registeredBefore();
        // The server stops before launch so the station load fails.
        server.stop();
        final InitialActivity initial = Robolectric.buildActivity(InitialActivity.class).setup().get();
        // The load fails in the background; waitFor keeps running the main looper until the dialog
        // exists.
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        final AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(initial.getString(R.string.initial_stations_load_failed),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        // A new server on the port of the base URL lets the retry succeed; it is not the rule's,
        // so the finally block stops it here.
        final StationServer restarted = StationServer.start(HttpUrl.get(initial.getString(R.string.rbm_base_url)).port());
        try {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            assertEquals(MainActivity.class.getName(), AppRun.nextStarted(initial).getComponent().getClassName());
        } finally {
            restarted.stop();
        }
    }
}
