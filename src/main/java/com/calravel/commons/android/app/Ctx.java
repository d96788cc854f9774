package com.calravel.commons.android.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;

import androidx.fragment.app.FragmentActivity;

/**
 * Static access to the application context, for code that has no Context at hand. The application
 * calls {@link #init(Application)} first thing in its onCreate.
 */
public final class Ctx {
    static Application app;

    private Ctx() {
    }

    public static void init(Application application) {
        app = application;
    }

    public static Resources res() {
        return app.getResources();
    }

    /** One of the Configuration.SCREENLAYOUT_SIZE_* values. */
    public static int screenSize() {
        return res().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
    }

    /** The activity behind the context, unwrapping ContextWrappers; null when there is none. */
    public static Activity activity(Context context) {
        return find(context, Activity.class);
    }

    public static FragmentActivity fragmentActivity(Context context) {
        return find(context, FragmentActivity.class);
    }

    private static <T> T find(Context context, Class<T> type) {
        while (!type.isInstance(context) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return type.isInstance(context) ? type.cast(context) : null;
    }
}
