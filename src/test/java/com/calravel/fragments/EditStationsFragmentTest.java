/*
 * Exercises the station editor from a returning listener's main screen. Unchecking the second
 * station row removes its tab from the live screen. Clicking the one row still checked leaves it
 * checked, so the model keeps one station. Screens are opened through the app's router, and each
 * open idles the main looper so the new fragment's views exist before the test reads them.
 */
package com.calravel.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.calravel.App;
import com.calravel.AppRun;
import com.calravel.R;
import com.calravel.StationServerRule;
import com.calravel.pma.feature.main.view.MainActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EditStationsFragmentTest {
    @Rule
    public final StationServerRule server = new StationServerRule();

    private MainActivity main;

    @Before
    public void startAsAReturningListener() {
        main = AppRun.mainOfAReturningListener();
    }

    @Test
    public void aStationTakenOffTheListLeavesTheLiveTabsAndTheLastOneStays() {
        open(EditStationsFragment.class);
        // Rows are the CheckBox children of the stations container, in list order, and index 1 is
        // expected to be the classical station.
        final CheckBox classical = row(1);
        assertEquals("WFWA Classical", classical.getText().toString());
        classical.performClick();

        open(LiveFragment.class);
        final TabLayout tabs = main.findViewById(R.id.tabs);
        // One tab remains after the removal, and its icon's content description names the other
        // station.
        assertEquals(1, tabs.getTabCount());
        assertEquals("WFWA Public Radio", tabs.getTabAt(0).getCustomView().findViewById(R.id.icon).getContentDescription());

        open(EditStationsFragment.class);
        // The removal survives leaving and reopening the editor.
        assertFalse(row(1).isChecked());
        // Clicking the last checked row must not uncheck it, and the model's station count stays
        // at one.
        row(0).performClick();
        assertTrue(row(0).isChecked());
        assertEquals(1, App.ctx().model().getStations().size());
    }

    /**
     * The child is cast directly, so a row that is not a CheckBox fails with ClassCastException.
     */
    private CheckBox row(int index) {
        return (CheckBox) ((ViewGroup) main.findViewById(R.id.stations)).getChildAt(index);
    }

    private void open(Class<? extends androidx.fragment.app.Fragment> screen) {
        App.ctx().getNavigation().getRouter().navigate(screen);
        // Idling the main looper runs any work queued by the navigation, so the views are in place
        // before the caller looks them up.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
