/*
 * Runs the launch flow in order: a spinner, then the station group loaded off the main thread,
 * then either registration or the main screen. A failed load shows a dialog that can retry or
 * quit. The registration answer comes back through onActivityResult under REQUEST_REGISTRATION and
 * decides between opening the main screen and finishing. One Disposable field tracks the current
 * load and is disposed in onDestroy.
 */
package com.calravel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import com.calravel.App;
import com.calravel.R;
import com.calravel.app.BaseActivity;
import com.calravel.pma.feature.main.view.MainActivity;
import com.calravel.pma.feature.registration.view.RegistrationActivity;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * The launcher, also opened by a tap on a push notification: loads the station group, has the
 * listener registered when the registration rule asks for it, then opens the main screen with the
 * notification's extras as its start options.
 */
public class InitialActivity extends BaseActivity {
    private static final int REQUEST_REGISTRATION = 1;

    private Disposable loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new ProgressBar(this));
        // Counted only on a fresh creation. A re-creation with saved state, for example after
        // rotation, does not count as another start.
        if (savedInstanceState == null) {
            App.getSettings().countStart();
        }
        loadStations();
    }

    @Override
    protected void onDestroy() {
        // onCreate always assigns loading, so it is set here. Disposing drops a pending result so
        // that neither callback touches a destroyed activity.
        loading.dispose();
        super.onDestroy();
    }

    private void loadStations() {
        // Each call, including a retry from the dialog, replaces loading. The loaded group itself
        // is discarded; only success or failure decides what follows.
        loading = Single.fromCallable(() -> getModel().getStationGroup())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(group -> onStationsLoaded(), error -> showLoadError());
    }

    /** The listener registers first when the registration's rule asks for it. */
    private void onStationsLoaded() {
        // As its result is used here, false leads straight to the main screen; otherwise the flow
        // continues in onActivityResult with REQUEST_REGISTRATION.
        if (!RegistrationActivity.startIfNeeded(this, REQUEST_REGISTRATION)) {
            startMain();
        }
    }

    private void showLoadError() {
        // The dialog cannot be cancelled, so the user must choose: retry starts a new load, and
        // cancel finishes the launcher without opening anything.
        new AlertDialog.Builder(this)
                .setMessage(R.string.initial_stations_load_failed)
                .setCancelable(false)
                .setPositiveButton(R.string.initial_retry, (dialog, which) -> loadStations())
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> finish())
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the registration answer drives the flow. Any result other than RESULT_OK, such as
        // RESULT_CANCELED after back, finishes the launcher.
        if (requestCode != REQUEST_REGISTRATION) return;
        if (resultCode == RESULT_OK) {
            startMain();
        } else {
            finish();
        }
    }

    private void startMain() {
        final Intent intent = new Intent(this, MainActivity.class);
        // The launch intent's extras, such as a tapped notification's payload, travel as one
        // nested Bundle under EXTRA_STARTER_DATA. With no extras the key is left out.
        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            intent.putExtra(MainActivity.EXTRA_STARTER_DATA, extras);
        }
        startActivity(intent);
        // Finishing removes the launcher, so back from the main screen does not return to the
        // spinner.
        finish();
    }
}
