/*
 * Registration model that validates emails with a regex, reads and writes credentials through
 * SettingsProvider, and keeps a skip counter in the "settings" preferences. The constructor hands
 * any stored credentials to RbmApi. getRegistrationFormConfig returns null when no form is needed:
 * when registration is disabled, when the stored username is a valid email, or when the skip limit
 * has been reached.
 */
package com.calravel.pma.feature.registration.entity;

import com.annimon.stream.Optional;
import com.calravel.R;
import com.calravel.commons.android.app.SimplePreferences;
import com.calravel.commons.extension.android.content.res.Res;
import com.calravel.commons.lang.LangUtils;
import com.calravel.configuration.SettingsProvider;
import com.calravel.messaging.GoogleServices;
import com.calravel.pma.feature.registration.Registration;
import com.calravel.rbm.Credentials;
import com.calravel.rbm.RbmApi;

import java.util.regex.Pattern;

public class RegistrationModelImpl implements Registration.Model {
    /**
     * Email regular expression pattern.
     */
    private final String EMAIL_REGEXPR = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

    SettingsProvider settingsProvider;

    public RegistrationModelImpl(RbmApi rbmApi, SettingsProvider settingsProvider) {
        this.settingsProvider = settingsProvider;
        // The API client starts with the last stored credentials, or with null when none are
        // saved.
        rbmApi.setCredentials(getCreds().orElse(null));
    }

    @Override
    public boolean isValidEmail(String email) {
        Pattern pattern = Pattern.compile(EMAIL_REGEXPR);
        java.util.regex.Matcher m = pattern.matcher(email);
        return m.matches();
    }

    @Override
    public Optional<Credentials> getCreds() {
        // A null result from the settings store becomes an empty Optional.
        return Optional.ofNullable(settingsProvider.restoreCreds());
    }

    @Override
    public void storeCreds(Credentials creds) {
        settingsProvider.storeCreds(creds);
    }

    @Override
    public void countSkip() {
        // A limit of 0 or below disables counting. With a limit of 3 and a stored count of 2, the
        // count becomes 3, and later calls leave it at 3.
        int maxSkip = Res.intg(R.integer.registration_skip_max_count);
        if (maxSkip > 0) {
            int skip = Settings.skipCount();
            if (skip < maxSkip) {
                Settings.skipCount(++skip);
            }
        }
    }

    @Override
    public Registration.FormConfig getRegistrationFormConfig() {
        return shouldPerformManualRegistration() ? config() : null;
    }

    /**
     *
     * @return <code>true</code> if the registration form should be shown to collect the User-Email
     */
    private boolean shouldPerformManualRegistration() {
        Optional<Credentials> creds = getCreds();
        // The form is needed when no credentials are stored or when the stored username fails the
        // email pattern.
        boolean useEmail = !creds.isPresent() || !isValidEmail(creds.get().username);
        return isEnabled() && useEmail && !isSkipLimitExhausted();
    }


    private static boolean isSkipLimitExhausted() {
        int maxSkip = Res.intg(R.integer.registration_skip_max_count);
        // This uses the same limit as countSkip. Once the count reaches the limit, the form is
        // never offered again.
        return maxSkip > 0 && Settings.skipCount() >= maxSkip;
    }

    private static Registration.FormConfig config() {
        Registration.FormConfig c = new Registration.FormConfig();
        c.skippable = Res.bool(R.bool.registration__skippable);
        // The Google sign-in option is offered only when Google services report that they are
        // available.
        c.hasGoogleSignIn = GoogleServices.isAvailable();

        return c;
    }

    private boolean isEnabled() {
        return Res.bool(R.bool.registration__enabled);
    }

    /**
     * Each static accessor creates a new Settings over the "settings" store. The skip counter
     * defaults to 0 when it has never been written.
     */
    private static class Settings extends SimplePreferences {

        SimplePreferences.Pref<Integer> skipCount = pref("registration.skipCount", Integer.class, 0);

        private Settings() {
            super("settings");
        }

        static int skipCount() {
            return LangUtils.intValue(new Settings().skipCount.get());
        }

        static void skipCount(int skip) {
            new Settings().skipCount.set(skip);
        }
    }
}
