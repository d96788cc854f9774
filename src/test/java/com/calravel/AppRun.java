package com.calravel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.calravel.pma.feature.main.view.MainActivity;
import com.calravel.pma.feature.registration.view.RegistrationActivity;

import org.robolectric.Robolectric;

/** Runs the app under Robolectric as a listener would: from the launcher to the main screen. */
public final class AppRun {
    private AppRun() {
    }

    /** The main screen, opened by a listener who has started the app before. */
    public static MainActivity mainOfAReturningListener() {
        App.getSettings().setFirstStart(false);
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The next activity that the given one starts. */
    public static Intent nextStarted(Activity activity) {
        Screens.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Follows the launcher to the main screen; on a first start the listener registers on the way,
     * skipping the form when the registration shows one.
     */
    public static MainActivity followToMain(Activity initial) {
        Intent next = nextStarted(initial);
        if (next.getComponent().getClassName().equals(RegistrationActivity.class.getName())) {
            final RegistrationActivity registration = Robolectric.buildActivity(RegistrationActivity.class, next).setup().get();
            Screens.waitFor(() -> registration.isFinishing() || registration.findViewById(R.id.skip) != null);
            if (!registration.isFinishing()) {
                registration.findViewById(R.id.skip).performClick();
                Screens.waitFor(registration::isFinishing);
            }
            shadowOf(initial).receiveResult(next, shadowOf(registration).getResultCode(), shadowOf(registration).getResultIntent());
            next = nextStarted(initial);
        }
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }
}
