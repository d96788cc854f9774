/*
 * Shows a dialog for the child lock's code and reports the outcome through OnChildSecurityUnlock.
 * The entry is checked with ChildSecurity.unlock. A match dismisses the dialog and calls the
 * success callback; cancelling calls the cancel callback.
 */
package com.calravel.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.calravel.App;
import com.calravel.R;

/**
 * The dialog that asks for the child lock's code.
 */
public final class ChildSecurityHelper {

    public interface OnChildSecurityUnlock {
        void onChildSecurityUnlockSuccess();

        void onChildSecurityUnlockCancel();
    }

    private ChildSecurityHelper() {
    }

    /** A wrong code keeps the dialog open; Cancel and Back give up. */
    public static void show(Activity activity, OnChildSecurityUnlock callback) {
        final View view = View.inflate(activity, R.layout.child_security__dialog, null);
        final TextView code = view.findViewById(R.id.code);
        // The positive button gets its real click listener only after show.
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.child_security__title)
                .setView(view)
                .setPositiveButton(R.string.child_security__unlock, null)
                .setNegativeButton(R.string.popup_cancel, (d, which) -> d.cancel())
                .setOnCancelListener(d -> callback.onChildSecurityUnlockCancel())
                .show();
        // getButton returns the button only once the dialog is shown. Replacing its click listener
        // takes away the dialog's own handling, which would close it on any click.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            if (App.ctx().model().getChildSecurity().unlock(code.getText().toString())) {
                dialog.dismiss();
                // Dismissed rather than cancelled, so the cancel listener does not fire as well.
                callback.onChildSecurityUnlockSuccess();
            } else {
                code.setError(activity.getString(R.string.child_security__wrong_code));
            }
        });
    }
}
