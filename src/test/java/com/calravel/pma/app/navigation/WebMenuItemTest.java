/*
 * Checks that choosing the first web menu item from the app menu shows a web fragment that loads
 * that item's URL and sets the activity title. It finds the item by its name resource, starts the
 * main activity, routes the item's navigation request and waits until a web fragment with a view
 * exists.
 */
package com.calravel.pma.app.navigation;

import static com.calravel.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.calravel.App;
import com.calravel.R;
import com.calravel.StationServerRule;
import com.calravel.fragments.WebFragment;
import com.calravel.pma.feature.main.view.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebMenuItemTest {
    @Rule
    public final StationServerRule server = new StationServerRule();

    @Test
    public void aWebMenuItemShowsItsPage() {
        final MenuItem item = NavigationDatasource.forAppMenu(App.ctx()).getMenuItems().stream()
                .filter(i -> i.name == R.string.menuItem1_name).findFirst().get();
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        App.ctx().getNavigation().getRouter().navigate(item.navigationRequest);
        waitFor(() -> page(activity) != null);

        assertEquals(activity.getString(R.string.menuItem1_url), shadowOf(page(activity)).getLastLoadedUrl());
        assertEquals("About us", activity.getTitle().toString());
    }

    private static WebView page(MainActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Only a web fragment whose view exists counts, and null tells the caller to keep
            // waiting.
            if (fragment instanceof WebFragment && fragment.getView() != null) return fragment.getView().findViewById(R.id.web_view);
        }
        return null;
    }
}
