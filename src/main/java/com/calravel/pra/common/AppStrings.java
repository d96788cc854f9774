package com.calravel.pra.common;

import com.calravel.R;
import com.calravel.commons.android.app.Ctx;

/** Texts that name the app. */
public final class AppStrings {
    private AppStrings() {
    }

    /** Puts the app's name (R.string.app_name) in place of each "{app_name}" in the text. */
    public static CharSequence format(String text) {
        return text.replace("{app_name}", Ctx.res().getString(R.string.app_name));
    }
}
