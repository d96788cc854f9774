/*
 * Tests the favorites setting screen for the live station. Checking a program stores it as the
 * first favorite, and the live screen then lists it. A tap on it opens program details. Reopening
 * the setting puts checked favorites first and the other programs after them. A second case stores
 * one favorite, stops the server, and expects the stored row to stay while the load failure view
 * shows. The helpers share the main activity from the returning-listener setup, and they read
 * favorites through the model's manager for the selected live station.
 */
package com.calravel.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.calravel.App;
import com.calravel.AppRun;
import com.calravel.Screens;
import com.calravel.R;
import com.calravel.StationServerRule;
import com.calravel.activity.ProgramDetailsActivity;
import com.calravel.model.FavoriteItem;
import com.calravel.model.FavoriteManger;
import com.calravel.pma.feature.main.view.MainActivity;
import com.calravel.rbm.data.Program;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class FavoriteSettingFragmentTest {
    @Rule
    public final StationServerRule server = new StationServerRule();

    private MainActivity main;

    @Before
    public void startAsAReturningListener() {
        main = AppRun.mainOfAReturningListener();
    }

    @Test
    public void aProgramCheckedBecomesAFavoriteAndComesFirstNextTime() {
        open();
        // Programs load asynchronously, and two rows means the server's list has arrived.
        Screens.waitFor(() -> rows().getChildCount() == 2);
        final CheckBox jazz = row(1);
        assertEquals("Jazz Nights", jazz.getText().toString());
        jazz.performClick();
        // The favorite is read back right after the click, so checking the row must store it
        // during the click itself.
        assertEquals("Jazz Nights", favorites().getFavorites().get(0).title);
        // Clicks the favorites-enabled control before leaving, and the live screen is then
        // expected to show the favorite items view.
        main.findViewById(R.id.favorites_enabled).performClick();

        App.ctx().getNavigation().getRouter().navigate(LiveFragment.class);
        Screens.waitFor(() -> main.findViewById(R.id.favorite_items) != null);
        Screens.click(main.findViewById(R.id.favorite_items), "Jazz Nights");
        assertEquals(ProgramDetailsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        open();
        // On reopening, the favorite is row 0 and checked before the test waits for the load, and
        // the other program appears as row 1 only once the list arrives.
        assertEquals("Jazz Nights", row(0).getText().toString());
        assertTrue(row(0).isChecked());
        Screens.waitFor(() -> rows().getChildCount() == 2);
        assertEquals("Morning Edition", row(1).getText().toString());
    }

    @Test
    public void withoutTheServerTheFavoritesStayAndTheFailureShows() {
        // The favorite is stored before the server stops, so the screen has only local data to
        // show.
        favorites().store(Collections.singletonList(FavoriteItem.create(new Program("Jazz Nights"))));
        server.stop();
        open();
        Screens.waitFor(() -> main.findViewById(R.id.load_failed).getVisibility() == View.VISIBLE);
        // Only the stored favorite is listed, since no programs could be loaded.
        assertEquals(1, rows().getChildCount());
        assertEquals("Jazz Nights", row(0).getText().toString());
    }

    /**
     * Favorites are looked up per station, and this uses the manager of the live selected station.
     */
    private FavoriteManger favorites() {
        return App.ctx().model().getFavoriteManger(App.ctx().model().getLiveSelectedStation());
    }

    private void open() {
        App.ctx().getNavigation().getRouter().navigate(FavoriteSettingFragment.class);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ViewGroup rows() {
        return main.findViewById(R.id.favorites);
    }

    private CheckBox row(int index) {
        return (CheckBox) rows().getChildAt(index);
    }
}
