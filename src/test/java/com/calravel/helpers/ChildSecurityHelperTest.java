/*
 * Checks the child lock on the membership login screen. With a code stored in the settings
 * preferences, opening the screen shows a code dialog. A wrong code keeps the dialog open with an
 * error on the field. The right code closes the dialog, keeps the activity and shows an unlocked
 * toast. Storing a new code while the screen is open brings up a fresh dialog, and cancelling it
 * finishes the activity.
 */
package com.calravel.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import com.calravel.App;
import com.calravel.R;
import com.calravel.pma.feature.allegsw.membership.view.AllegswMembershipLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChildSecurityHelperTest {

    @Test
    public void activeChildLockAsksForTheCode() {
        // The code is written before the activity is built, so the dialog is expected right after
        // setup.
        setCode("1234");
        final Activity activity = Robolectric.buildActivity(AllegswMembershipLoginActivity.class).setup().get();
        final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.child_security__title), shadowOf(dialog).getTitle().toString());

        enter(dialog, "0000");
        // On a wrong code the dialog stays open and the error is set on the code field itself.
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.child_security__wrong_code),
                ((TextView) dialog.findViewById(R.id.code)).getError().toString());

        enter(dialog, "1234");
        // Idles the main looper before checking that the dialog closed and the toast showed.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.pbs__dialog_child_security_content_unlocked), ShadowToast.getTextOfLatestToast());

        // A new code locks the open screen again; cancelling closes it.
        setCode("5678");
        final AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        // A different dialog instance shows that the new code brought a new prompt rather than the
        // old one again.
        assertNotSame(dialog, again);
        again.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    /**
     * commit stores the value before returning, so the next line of the test already sees the new
     * code in effect.
     */
    private static void setCode(String code) {
        App.ctx().getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putString("childSecurity.code", code).commit();
    }

    /**
     * Types the code into the dialog's field and presses its positive button.
     */
    private static void enter(AlertDialog dialog, String code) {
        ((TextView) dialog.findViewById(R.id.code)).setText(code);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}
