/*
 * Checks under Robolectric that the main activity starts the tutorial on a first start, and that
 * the tutorial's three-page pager advances on taps. It also checks that the tutorial ends,
 * clearing the first-start setting, either on back or on a tap at the last page. A page is tapped
 * by clicking the first child of the pager's inner RecyclerView, with the main looper idled before
 * and after each click.
 */
package com.calravel.pma.feature.tutorial.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.calravel.App;
import com.calravel.StationServerRule;
import com.calravel.pma.feature.main.view.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TutorialActivityTest {
    @Rule
    public final StationServerRule server = new StationServerRule();

    @Test
    public void theFirstStartOpensTheTutorial() {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        boolean opened = false;
        // Every started intent is drained because the tutorial need not be the first or only
        // activity started; the flag turns true if any intent names the tutorial class, and
        // intents with no component are skipped.
        for (Intent i = shadowOf(main).getNextStartedActivity(); i != null; i = shadowOf(main).getNextStartedActivity()) {
            opened |= i.getComponent() != null && i.getComponent().getClassName().equals(TutorialActivity.class.getName());
        }
        assertTrue(opened);
    }

    @Test
    public void aTapTurnsThePageAndBackEndsTheTutorial() {
        final TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        // The cast relies on the pager being the first child of the content frame.
        final ViewPager2 pager = (ViewPager2) ((ViewGroup) tutorial.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(3, pager.getAdapter().getItemCount());

        tap(pager);
        assertEquals(1, pager.getCurrentItem());
        tap(pager);
        assertEquals(2, pager.getCurrentItem());
        // Two taps reach the last page without ending the tutorial, so the first-start setting is
        // still set here.
        assertTrue(App.getSettings().isFirstStart());

        tutorial.onBackPressed();
        assertTrue(tutorial.isFinishing());
        assertFalse(App.getSettings().isFirstStart());
    }

    @Test
    public void aTapOnTheLastPageEndsTheTutorial() {
        final TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        final ViewPager2 pager = (ViewPager2) ((ViewGroup) tutorial.findViewById(android.R.id.content)).getChildAt(0);
        // The jump has no smooth scroll, so the single tap that follows lands on the last page and
        // ends the tutorial.
        pager.setCurrentItem(2, false);
        tap(pager);
        assertTrue(tutorial.isFinishing());
        assertFalse(App.getSettings().isFirstStart());
    }

    private static void tap(ViewPager2 pager) {
        // Idling a second of main-looper time runs posted layout and page-change work, so a page
        // child exists to click and the current item has settled before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((RecyclerView) pager.getChildAt(0)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
