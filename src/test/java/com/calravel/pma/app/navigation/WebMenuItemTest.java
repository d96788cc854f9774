package com.calravel.pma.app.navigation;

import static com.calravel.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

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
                .filter(i -> WebFragment.class.getName().equals(i.key)).findFirst().get();
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        App.ctx().getNavigation().getRouter().navigate(item.navigationRequest);
        waitFor(() -> activity.findViewById(R.id.web_view) != null);

        assertEquals(activity.getString(R.string.menuItem1_url),
                shadowOf((WebView) activity.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertEquals("About us", activity.getTitle().toString());
    }
}
