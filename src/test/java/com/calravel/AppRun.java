package com.calravel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.calravel.pma.feature.main.view.MainActivity;
import com.calravel.pma.feature.registration.view.RegistrationActivity;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

/** Runs the app under Robolectric as a listener would: from the launcher to the main screen. */
public final class AppRun {
    private AppRun() {
    }

    /** Runs the main looper, while the background work goes on, until done; fails after 20 s. */
    public static void await(String what, BooleanSupplier done) {
        final long end = System.currentTimeMillis() + 20_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("Timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The next activity that the given one starts. */
    public static Intent nextStarted(Activity activity) {
        await("an activity to start", () -> shadowOf(activity).peekNextStartedActivity() != null);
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
            await("the registration form or its end", () -> registration.isFinishing() || registration.findViewById(R.id.skip) != null);
            if (!registration.isFinishing()) {
                registration.findViewById(R.id.skip).performClick();
                await("the registration to end", registration::isFinishing);
            }
            shadowOf(initial).receiveResult(next, shadowOf(registration).getResultCode(), shadowOf(registration).getResultIntent());
            next = nextStarted(initial);
        }
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }
}
