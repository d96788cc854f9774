package com.calravel.pma.feature.main.view;

import android.app.Activity;

import com.calravel.R;

final class Utils {
    private Utils() {
    }

    /** For screens that bring their own toolbar; called before the activity's onCreate. */
    static void setupNoActionBarTheme(Activity activity) {
        activity.setTheme(R.style.AppTheme_NoActionBar);
    }
}
