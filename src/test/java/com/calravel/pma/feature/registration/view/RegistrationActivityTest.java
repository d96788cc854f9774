/*
 * Exercises the registration screen against the server rule. It covers signing up from the initial
 * screen, a failed login on a taken address, skipping, field checks, the Facebook and third-party
 * sign-in paths, and service failures. openForm builds RegistrationActivity and waits until its
 * start-up check has put the form on screen; type fills one field. Success is read from the
 * activity finishing with RESULT_OK, and from the credentials and authorization the app model
 * holds afterwards. waitForServiceError waits for the service-unavailable alert, then clears
 * Robolectric's record of alert dialogs.
 */
package com.calravel.pma.feature.registration.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.calravel.App;
import com.calravel.Screens;
import com.calravel.R;
import com.calravel.StationServerRule;
import com.calravel.activity.InitialActivity;
import com.calravel.pma._refactoring.Dependencies;
import com.calravel.pma.feature.main.view.MainActivity;
import com.calravel.pma.feature.registration.Registration;
import com.calravel.rbm.AuthenticationException;
import com.calravel.rbm.Credentials;
import com.calravel.rbm.RbmApi;
import com.calravel.rbm.data.User;
import com.calravel.rbm.impl.RbmApiFactory;
import com.facebook.FacebookActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class RegistrationActivityTest {
    @Rule
    public final StationServerRule server = new StationServerRule();

    @Test
    public void newListenerRegistersAndReachesTheMainScreen() throws Exception {
        // InitialActivity starts registration for a result on its own. The test captures that
        // request, runs the form, then feeds RESULT_OK back so InitialActivity moves on to
        // MainActivity.
        final InitialActivity initial = Robolectric.buildActivity(InitialActivity.class).setup().get();
        Screens.waitFor(() -> shadowOf(initial).peekNextStartedActivityForResult() != null);
        final ShadowActivity.IntentForResult registration = shadowOf(initial).getNextStartedActivityForResult();
        assertEquals(RegistrationActivity.class.getName(), registration.intent.getComponent().getClassName());

        final RegistrationActivity activity = openForm(registration.intent);
        type(activity, R.id.first_name, "Ann");
        type(activity, R.id.last_name, "Lee");
        type(activity, R.id.email, "ann@example.org");
        type(activity, R.id.password, "secret");
        activity.findViewById(R.id.login).performClick();
        // The activity finishes once registration has gone through; only then are the result code
        // and authorization checked.
        Screens.waitFor(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(App.ctx().model().isRbmUserAuthorized());
        shadowOf(initial).receiveResult(registration.intent, Activity.RESULT_OK, null);
        assertEquals(MainActivity.class.getName(), shadowOf(initial).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordForATakenLoginShowsTheLoginFailureAndOffersThePasswordReset() throws Exception {
        // The account is created directly through the API first, so the form's address is already
        // taken and "wrong" is a bad password for it.
        final User user = new User();
        user.login = user.email = "ann@example.org";
        user.password = user.passwordConfirmation = "secret";
        new RbmApiFactory().create().createUser(user);

        final RegistrationActivity activity = openForm(null);
        type(activity, R.id.email, "ann@example.org");
        type(activity, R.id.password, "wrong");
        activity.findViewById(R.id.login).performClick();
        final String failure = activity.getString(R.string.registration__error_login_failure);
        // The failure dialog is recognised by its title. Its message must name the address, and
        // its positive button must open a view intent for the password reset page.
        Screens.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && failure.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));

        final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("ann@example.org"));
        assertFalse(App.ctx().model().isRbmUserAuthorized());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        final Intent reset = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, reset.getAction());
        assertTrue(reset.getDataString().endsWith("/user/reset_request"));
    }

    @Test
    public void skipRegistersThisInstallationAndCountsTheSkips() throws Exception {
        final Registration.Model registration = App.ctx().model().registration();
        final int maxSkips = App.ctx().getResources().getInteger(R.integer.registration_skip_max_count);
        RegistrationActivity activity = null;
        // Each pass opens a fresh form and skips it. Every skip finishes with RESULT_OK and stores
        // credentials whose username is the installation UID. After maxSkips skips the form config
        // is null and startIfNeeded returns false. The loop must run at least once, or activity is
        // still null there.
        for (int skip = 1; skip <= maxSkips; skip++) {
            assertNotNull(registration.getRegistrationFormConfig());
            activity = openForm(null);
            activity.findViewById(R.id.skip).performClick();
            // Copied to a final local because activity is reassigned in the loop, and a lambda may
            // capture only an effectively final variable.
            final RegistrationActivity skipped = activity;
            Screens.waitFor(skipped::isFinishing);
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            assertEquals(Dependencies.get().appUidProvider().getInstallationUid(), registration.getCreds().get().username);
        }
        assertFalse(App.ctx().model().isRbmUserAuthorized());
        assertNull(registration.getRegistrationFormConfig());
        assertFalse(RegistrationActivity.startIfNeeded(activity, 1));
    }

    @Test
    public void fieldChecksShowTheirMessagesAndSendNothing() throws Exception {
        final RegistrationActivity activity = openForm(null);
        // Both values are rejected: the address by the email check, "abc" as too short. The click
        // must set both field errors, keep the screen open and store no credentials.
        type(activity, R.id.email, "ann@example");
        type(activity, R.id.password, "abc");
        activity.findViewById(R.id.login).performClick();

        assertEquals(activity.getString(R.string.registration__error_invalid_email),
                ((TextView) activity.findViewById(R.id.email)).getError().toString());
        assertEquals("Password is too short", ((TextView) activity.findViewById(R.id.password)).getError().toString());
        assertFalse(activity.isFinishing());
        assertFalse(App.ctx().model().registration().getCreds().isPresent());
    }

    @Test
    public void facebookButtonStartsTheFacebookLogIn() throws Exception {
        final RegistrationActivity activity = openForm(null);
        activity.findViewById(R.id.login_with_facebook).performClick();
        assertEquals(FacebookActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void thirdPartySignInRegistersWithAPasswordThatTheEmailDoesNotGive() throws Exception {
        final RegistrationActivity activity = openForm(null);
        // onUserFound registers with the given address. The check below shows the password used is
        // not the address itself, since logging in with the address as password is refused.
        activity.onUserFound("bob@example.org", "Bob", "Roe");
        Screens.waitFor(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("bob@example.org", App.ctx().model().registration().getCreds().get().username);
        final RbmApi api = new RbmApiFactory().create();
        api.setCredentials(new Credentials("bob@example.org", "bob@example.org"));
        assertThrows(AuthenticationException.class, api::getUser);
    }

    @Test
    public void failuresToRegisterOrToReadTheFacebookProfileShowTheServiceError() throws Exception {
        final RegistrationActivity activity = openForm(null);
        // Completing the Facebook profile request with null values must end in the service error.
        new FacebookSignInHelper(activity.findViewById(R.id.login_with_facebook), activity).onCompleted(null, null);
        waitForServiceError();

        // Counting skips until the form config is null uses them all up. The next screen, started
        // with the server stopped, must show the same error, stay open and store no credentials.
        final Registration.Model registration = App.ctx().model().registration();
        while (registration.getRegistrationFormConfig() != null) registration.countSkip();
        server.stop();
        final RegistrationActivity automatic = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        waitForServiceError();
        assertFalse(automatic.isFinishing());
        assertFalse(registration.getCreds().isPresent());
    }

    private static void waitForServiceError() {
        final String error = App.ctx().getString(R.string.registration_service_unavailable);
        Screens.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && error.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        // Clearing the record keeps a later wait in the same test from matching this error dialog.
        ShadowAlertDialog.reset();
    }

    /** Opens the screen and waits for its start-up check to show the form. */
    private static RegistrationActivity openForm(Intent intent) throws InterruptedException {
        final RegistrationActivity activity = Robolectric.buildActivity(RegistrationActivity.class, intent).setup().get();
        Screens.waitFor(() -> activity.findViewById(R.id.login) != null);
        return activity;
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }
}
