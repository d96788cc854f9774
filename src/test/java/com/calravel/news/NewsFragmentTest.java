/*
 * Hosts the news fragment on a tall phone configuration and checks the article list. All articles
 * show at first, and the Weather filter chip hides the traffic and election items. A tap on the
 * storm article starts segment details for it. A tap on an article not yet on air starts nothing
 * and only shows a toast. showNews waits for the election article as the sign that loading
 * finished.
 */
package com.calravel.news;

import static com.calravel.Screens.click;
import static com.calravel.Screens.find;
import static com.calravel.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.calravel.App;
import com.calravel.Screens;
import com.calravel.StationServerRule;
import com.calravel.pma.feature.main.view.SegmentDetailsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** On a phone tall enough for the whole river of the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class NewsFragmentTest {
    @Rule
    public final StationServerRule server = new StationServerRule();

    private final NewsFragment fragment = new NewsFragment();
    /**
     * Set by showNews, so each test must call it before using these fields.
     */
    private FragmentActivity activity;
    private View view;

    private void showNews() {
        // The live screen gives the player its station before the menu leads here.
        App.getAudioService().setLiveData(App.ctx().model().getLiveSelectedStation(), false);
        activity = Screens.host(fragment);
        view = fragment.requireView();
        waitFor(() -> find(view, "Tomorrow: the election debate") != null);
    }

    @Test
    public void listsTheArticlesAFilterChipNarrowsThemAndATapOpensOne() {
        showNews();
        assertNotNull(find(view, "Morning traffic report"));

        click(view, "Weather");
        // Filtering runs asynchronously, and once the traffic report is gone the election item
        // must be gone too.
        waitFor(() -> find(view, "Morning traffic report") == null);
        assertNull(find(view, "Tomorrow: the election debate"));

        click(view, "Storm warning tonight");
        final Intent details = shadowOf(activity).getNextStartedActivity();
        // The intent's segment must be the tapped article.
        assertEquals("Storm warning tonight", new SegmentDetailsActivity.Launcher().copyFrom(details).segment().getTitle());
    }

    @Test
    public void anArticleNotOnAirOnlyTellsSo() {
        showNews();

        click(view, "Tomorrow: the election debate");

        // No activity may start for this article, and the not-enabled message toast is the only
        // response.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(com.calravel.R.string.river_card_not_enabled_message), ShadowToast.getTextOfLatestToast());
    }
}
