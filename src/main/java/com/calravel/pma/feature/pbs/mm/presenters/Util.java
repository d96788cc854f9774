package com.calravel.pma.feature.pbs.mm.presenters;

import android.content.Context;

import com.calravel.App;
import com.calravel.R;
import com.calravel.commons.android.app.Ctx;

/** Helpers of the PBS screens. */
public class Util {

    /** Keeps when a video ad last started. */
    public static void recordAdsStart() {
        App.ctx().getSharedPreferences("pbs_mm", Context.MODE_PRIVATE).edit()
                .putLong("adsStart", System.currentTimeMillis()).apply();
    }

    /** "28 min" for 1680 seconds. */
    public static String formatDuration(int seconds) {
        return Ctx.res().getString(R.string.pbs_mm_duration, Math.round(seconds / 60f));
    }
}
