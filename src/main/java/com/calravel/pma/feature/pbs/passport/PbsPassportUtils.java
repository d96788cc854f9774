package com.calravel.pma.feature.pbs.passport;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.calravel.R;

public final class PbsPassportUtils {
    private PbsPassportUtils() {
    }

    /** Opens the page about PBS Passport in the browser. */
    public static void startLearnMore(Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.pbs_passport__learn_more_url))));
    }
}
