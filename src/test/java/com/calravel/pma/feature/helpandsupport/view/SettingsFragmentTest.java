/*
 * Robolectric test of the settings entries for a returning listener. The topics entry opens the
 * topic list, back returns to help and support, and the favorites entry opens the favorite
 * settings. Each tap drains the main looper before and after the click, so pending fragment
 * transactions have run and the fragment found in the content frame is the current one.
 */
package com.calravel.pma.feature.helpandsupport.view;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.calravel.App;
import com.calravel.AppRun;
import com.calravel.R;
import com.calravel.StationServerRule;
import com.calravel.fragments.FavoriteSettingFragment;
import com.calravel.pma.feature.main.view.MainActivity;
import com.calravel.pma.feature.messaging.view.TopicListFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {
    @Rule
    public final StationServerRule server = new StationServerRule();

    private MainActivity main;

    @Before
    public void startAsAReturningListener() {
        main = AppRun.mainOfAReturningListener();
    }

    @Test
    public void theSettingsOpenTheTopicsAndTheFavoritesAndBackLeadsToHelpAndSupport() {
        App.ctx().getNavigation().getRouter().navigate(SettingsFragment.class);
        tap(R.id.topics_entry);
        assertTrue(screen() instanceof TopicListFragment);

        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen() instanceof HelpAndSupportFragment);

        tap(R.id.favorites_entry);
        assertTrue(screen() instanceof FavoriteSettingFragment);
    }

    private void tap(int id) {
        // Drained first so the screen opened by the step before is laid out and its entry view can
        // be found.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment screen() {
        // Whichever fragment sits in the content frame is the current screen.
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }
}
