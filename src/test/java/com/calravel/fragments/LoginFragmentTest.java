/*
 * Checks that a segment from a station layout in displayAuthenticated mode is blocked by a dialog
 * until the listener logs in through the membership login activity. The test creates a user on the
 * server, gives the audio service the first station, picks that station's authenticated layout and
 * loads its first segment. It tries the segment, fails a login with a wrong password and tries
 * again. Then it logs in properly and expects the click to start the video player instead of
 * showing the dialog.
 */
package com.calravel.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.TextView;

import com.calravel.App;
import com.calravel.Screens;
import com.calravel.R;
import com.calravel.StationServerRule;
import com.calravel.activity.VideoPlayerActivity;
import com.calravel.model.Model;
import com.calravel.pma.app.navigation.OnSegmentClickHelper;
import com.calravel.pma.feature.allegsw.membership.view.AllegswMembershipLoginActivity;
import com.calravel.rbm.data.Segment;
import com.calravel.rbm.data.Station;
import com.calravel.rbm.data.StationLayout;
import com.calravel.rbm.data.User;
import com.calravel.rbm.impl.RbmApiFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginFragmentTest {
    @Rule
    public final StationServerRule server = new StationServerRule();

    @Test
    public void authenticatedLayoutIsBlockedBeforeLoginAndOpensAfterIt() throws Exception {
        final User user = new User();
        user.login = user.email = "ann@example.org";
        user.password = user.passwordConfirmation = "secret";
        // The account now exists on the server, but no login has happened yet.
        new RbmApiFactory().create().createUser(user);

        final Model model = App.ctx().model();
        final Station station = model.getStations().get(0);
        App.getAudioService().setLiveData(station, false);
        StationLayout layout = null;
        // The loop keeps the last layout whose mode is displayAuthenticated.
        for (StationLayout l : station.getStationLayouts()) {
            if (l.getAuthenticateMode() == StationLayout.AuthenticateMode.displayAuthenticated) layout = l;
        }
        // Takes the first segment of that layout, so an empty segment list throws
        // IndexOutOfBoundsException here.
        final Segment.ShortInfo item = model.loadSegments(station, layout).getSegmentShortInfos().get(0);
        final Activity activity = Robolectric.buildActivity(AllegswMembershipLoginActivity.class).setup().get();
        final TextView status = activity.findViewById(R.id.status);

        assertTrue(blocked(activity, layout, item));

        logIn(activity, "ann@example.org", "wrong");
        // The login completes asynchronously, so the test waits for the status text rather than
        // checking right after the click.
        Screens.waitFor(() -> activity.getString(R.string.login__failed).equals(status.getText().toString()));
        // A failed login must leave the model unauthorized and the segment still blocked.
        assertFalse(model.isUserAuthorized());
        assertTrue(blocked(activity, layout, item));

        logIn(activity, "ann@example.org", "secret");
        Screens.waitFor(() -> activity.getString(R.string.login__logged_in, "ann@example.org").equals(status.getText().toString()));
        assertFalse(blocked(activity, layout, item));
        // The unblocked click in the line above queued this intent.
        assertEquals(VideoPlayerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Performs the segment click and reports whether a dialog appeared. When one did, it must
     * carry the authenticated-content message and no activity may have started.
     * peekNextStartedActivity leaves the intent queue untouched, so a later getNextStartedActivity
     * still sees what the click started.
     */
    private static boolean blocked(Activity activity, StationLayout layout, Segment.ShortInfo item) {
        // Without the reset, a dialog left from an earlier call would be taken as a new one.
        ShadowAlertDialog.reset();
        OnSegmentClickHelper.handleSegmentClick(activity, layout, item);
        final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog == null) return false;
        assertEquals(activity.getString(R.string.displayAuthenticatedContentMessage), shadowOf(dialog).getMessage().toString());
        assertNull(shadowOf(activity).peekNextStartedActivity());
        return true;
    }

    /**
     * Fills both fields and presses the login button, and the outcome shows later in the status
     * view.
     */
    private static void logIn(Activity activity, String email, String password) {
        ((TextView) activity.findViewById(R.id.email)).setText(email);
        ((TextView) activity.findViewById(R.id.password)).setText(password);
        activity.findViewById(R.id.login).performClick();
    }
}
