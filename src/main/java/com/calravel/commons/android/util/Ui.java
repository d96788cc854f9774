package com.calravel.commons.android.util;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

/** Small view helpers. */
public final class Ui {
    private Ui() {
    }

    public static View find(View root, int id) {
        return root.findViewById(id);
    }

    /** Shows the view or hides it while keeping its space (INVISIBLE). */
    public static void setVisibility(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /** Shows the view or takes it out of the layout (GONE). */
    public static void setDisplaying(View view, boolean displaying) {
        view.setVisibility(displaying ? View.VISIBLE : View.GONE);
    }

    /** Sets the text, or hides the view when the text is null or empty. */
    public static void setTextOrGone(TextView view, String text) {
        view.setText(text);
        setDisplaying(view, !TextUtils.isEmpty(text));
    }

    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static CharSequence fromHtml(String html) {
        return Html.fromHtml(html == null ? "" : html, Html.FROM_HTML_MODE_LEGACY);
    }
}
