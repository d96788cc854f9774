package com.calravel.pra.migration.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.calravel.App;
import com.calravel.R;
import com.calravel.pra.migration.Migration;

public final class MigrationHelper {
    private MigrationHelper() {
    }

    /**
     * Tells the listener, once, of the app that the station moves its listeners to; the positive
     * button opens that app, or its store page when it is not installed.
     */
    public static void check(Activity activity) {
        final Migration.Model model = App.ctx().model().migration();
        final Migration.Notice notice = model.getPendingNotice();
        if (notice == null) return;
        model.setNoticeShown(notice);
        new AlertDialog.Builder(activity)
                .setMessage(notice.message)
                .setPositiveButton(R.string.migration_get_app, (dialog, which) -> {
                    final Intent launch = activity.getPackageManager().getLaunchIntentForPackage(notice.packageName);
                    try {
                        activity.startActivity(launch != null ? launch
                                : new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + notice.packageName)));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                })
                .setNegativeButton(R.string.rate_app_select_not_now, null)
                .show();
    }
}
