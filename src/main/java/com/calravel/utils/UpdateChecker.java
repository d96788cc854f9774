/*
 * Reads the installed version name, fetches the store's JSON for the package on an io thread, and
 * on the main thread compares the two number by number. Only a strictly newer store version, with
 * the activity not finishing, brings up a dialog whose update button opens the store page through
 * a market link. An unknown package or a missing version name ends the check before any request;
 * HTTP, network or JSON failures end it with one error log line.
 */
package com.calravel.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.calravel.R;
import com.calravel.commons.lang.LangUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asks the app store (R.string.store_url) for the newest version of the app, and offers the update
 * when it is newer than the one installed. A failed lookup offers nothing.
 */
public class UpdateChecker {
    private static final String TAG = "UpdateChecker";

    private final String packageName;
    private final Activity activity;

    public UpdateChecker(String packageName, Activity activity) {
        this.packageName = packageName;
        this.activity = activity;
    }

    public void checkVersion() {
        final String installed;
        try {
            installed = activity.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        if (installed == null) return;
        // Nothing separates the store URL from "apps/", so the resource must end in its own slash.
        final String url = activity.getString(R.string.store_url) + "apps/" + packageName;
        Single.fromCallable(() -> latestVersion(url))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(latest -> {
                    // The reply can come after the user has left; no dialog is built on a
                    // finishing activity.
                    if (isNewer(latest, installed) && !activity.isFinishing()) {
                        offerUpdate(latest);
                    }
                }, error -> LogUtils.e(TAG, "No version from the store: " + error));
    }

    private static String latestVersion(String url) throws IOException {
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            // Turning a non-2xx reply into an exception sends it to the error consumer instead of
            // parsing an error page.
            if (!response.isSuccessful()) throw new IOException("HTTP " + response.code() + " " + url);
            // A reply without versionName makes get return null and the call throw, which also
            // lands in the error consumer.
            return new Gson().fromJson(response.body().charStream(), JsonObject.class).get("versionName").getAsString();
        }
    }

    /** Compares the dot-separated numbers in turn; a missing one counts as 0. */
    private static boolean isNewer(String latest, String installed) {
        final String[] latestParts = latest.split("\\.");
        final String[] installedParts = installed.split("\\.");
        for (int i = 0; i < Math.max(latestParts.length, installedParts.length); i++) {
            final int latestPart = i < latestParts.length ? LangUtils.parseIntQuietly(latestParts[i], 0) : 0;
            final int installedPart = i < installedParts.length ? LangUtils.parseIntQuietly(installedParts[i], 0) : 0;
            // The first differing part decides: "1.10" against "1.9" gives 10 > 9, so newer; "2"
            // against "2.0" pads the missing part to 0 and ends equal, so false.
            if (latestPart != installedPart) return latestPart > installedPart;
        }
        return false;
    }

    private void offerUpdate(String latest) {
        new AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.update_available, latest))
                .setPositiveButton(R.string.update_now, (dialog, which) -> {
                    try {
                        // Without an app for market links this throws; the catch keeps the tap
                        // from crashing and only prints the trace.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                })
                .setNegativeButton(R.string.rate_app_select_not_now, null)
                .show();
    }
}
