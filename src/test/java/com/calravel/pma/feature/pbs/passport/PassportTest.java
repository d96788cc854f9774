/*
 * Checks PBS Passport access and the membership expiry prompt against accounts held by the server
 * rule. The first test uses the manager alone: a wrong password throws, a lapsed account signs in
 * but is denied, and an active member is granted. The second signs the lapsed account in through
 * LoginActivity, then expects MainActivity to show the expiry prompt. Running the daily check
 * again the same day must then produce nothing.
 */
package com.calravel.pma.feature.pbs.passport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.calravel.App;
import com.calravel.Screens;
import com.calravel.R;
import com.calravel.StationServerRule;
import com.calravel.pma._refactoring.Dependencies;
import com.calravel.pma.feature.main.view.MainActivity;
import com.calravel.pma.feature.pbs.passport.PbsPassportManager.AccessState;
import com.calravel.pma.feature.pbs.passport.interactor.CheckPassportEveryDayUseCase;
import com.calravel.rbm.AuthenticationException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;

@RunWith(RobolectricTestRunner.class)
public class PassportTest {
    @Rule
    public final StationServerRule server = new StationServerRule();

    @Test
    public void passportContentNeedsAnActiveMembership() throws Exception {
        final PbsPassportManager passport = Dependencies.get().pbsPassportManager();
        // With false, access is granted even with nobody signed in; with true, the same call first
        // asks for a login.
        assertEquals(AccessState.ACCESS_GRANTED, passport.resolvePassportAccess(false));
        assertEquals(AccessState.LOGIN_REQUIRED, passport.resolvePassportAccess(true));
        assertThrows(AuthenticationException.class, () -> passport.login("member@example.org", "wrong"));

        passport.login("lapsed@example.org", "passport");
        // The lapsed login returns without throwing, yet the user is not authorized, which turns
        // the same request into ACCESS_DENIED.
        assertFalse(passport.isUserAuthorized());
        assertEquals(AccessState.ACCESS_DENIED, passport.resolvePassportAccess(true));

        passport.login("member@example.org", "passport");
        // Authorization is also read from the app model, so the manager and the model must agree
        // after the member logs in.
        assertTrue(App.ctx().model().isUserAuthorized());
        assertEquals(AccessState.ACCESS_GRANTED, passport.resolvePassportAccess(true));
    }

    @Test
    public void expiredMembershipShowsTheExpiryPromptOnceADay() throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.email)).setText("lapsed@example.org");
        ((TextView) login.findViewById(R.id.password)).setText("passport");
        login.findViewById(R.id.login).performClick();
        Screens.waitFor(login::isFinishing);

        final Dependencies.HiltEntryPoint app = Dependencies.get();
        // The prompt is rebuilt exactly: the membership's expiry date is formatted as a long
        // localized date and put into pbs_mvault_expiration. The dialog text must equal it
        // character for character.
        final String prompt = login.getString(R.string.pbs_mvault_expiration, DateTimeFormatter
                .ofLocalizedDate(FormatStyle.LONG).format(app.pbsMVault().getMembership().getExpireDate()));
        App.ctx().model().getStationGroup();
        Robolectric.buildActivity(MainActivity.class).setup();
        Screens.waitFor(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                // Dialogs without a standard message view are passed over.
                final TextView message = dialog.findViewById(android.R.id.message);
                if (message != null && prompt.equals(message.getText().toString())) return true;
            }
            return false;
        });

        // The prompt has already been shown, so running the daily check again yields no value,
        // which blockingGet reports as null.
        assertNull(new CheckPassportEveryDayUseCase(app.settingsProvider(), app.pbsMVault(), app.pbsPassportManager())
                .execute().blockingGet());
    }
}
