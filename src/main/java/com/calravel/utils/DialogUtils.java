/*
 * Static helpers that build and show the app's standard dialogs: a plain message, an error under
 * the common error title, each closed by a single OK button, and a please-wait spinner handed back
 * to the caller.
 */
package com.calravel.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;

import com.calravel.R;

public final class DialogUtils {
    private DialogUtils() {
    }

    public static void showInfoDialog(Context context, String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public static void showErrorDialog(Context context, int messageId) {
        // Unlike showInfoDialog, this takes a string resource id, not the text itself.
        new AlertDialog.Builder(context)
                .setTitle(R.string.commons_error)
                .setMessage(messageId)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /** A spinner that the user cannot cancel; the caller dismisses it. */
    public static ProgressDialog showProgressDialog(Context context) {
        return ProgressDialog.show(context, null, context.getString(R.string.commons_please_wait), true, false);
    }
}
