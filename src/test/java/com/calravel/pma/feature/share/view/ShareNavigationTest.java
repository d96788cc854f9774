/*
 * Checks, under Robolectric, that navigating with a share request for a segment opens an alert
 * dialog listing the share choices, and that a news-feed segment gets one choice fewer. A
 * one-entry handler map routes the request type to its handler. A helper builds a fresh activity
 * on each call, navigates, and returns the list adapter of the most recent dialog.
 */
package com.calravel.pma.feature.share.view;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.widget.ListAdapter;

import androidx.fragment.app.FragmentActivity;

import com.calravel.pma.app.navigation.AppNavigator;
import com.calravel.pma.app.navigation.NavigationHandler;
import com.calravel.pma.app.navigation.NavigationRequest;
import com.calravel.pma.feature.share.presenter.ShareSegmentNavigationRequest;
import com.calravel.rbm.data.Segment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;
import java.util.Map;

/** The details screen's share request reaches its handler, which offers the channels of R.array.shareArray. */
@RunWith(RobolectricTestRunner.class)
public class ShareNavigationTest {
    /**
     * Only the share request type is mapped, so navigate can reach no other handler; the handler
     * is built through its factory's create().get().
     */
    private final Map<Class<? extends NavigationRequest>, NavigationHandler<?>> handlers = Collections.singletonMap(
            ShareSegmentNavigationRequest.class, ShareSegmentNavigationHandler_Factory.create().get());

    /**
     * Each call starts a new activity, so the two checks in the test read two separate dialogs;
     * getLatestAlertDialog picks the one this navigation just showed.
     */
    private ListAdapter shareChoicesOf(Segment segment) {
        final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new AppNavigator(activity, android.R.id.content).navigate(new ShareSegmentNavigationRequest(segment), handlers);
        final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog.getListView().getAdapter();
    }

    @Test
    public void shareRequestOpensTheShareChoices() {
        final Segment segment = new Segment();
        final ListAdapter choices = shareChoicesOf(segment);
        assertEquals(6, choices.getCount());
        assertEquals("Twitter", choices.getItem(0).toString());
        assertEquals("Bookmark", choices.getItem(5).toString());

        // The same segment is reused with only its news-feed flag changed, so the single dropped
        // choice, six down to five, comes from that flag alone.
        segment.setNewsFeed(true);
        assertEquals("a news story can't be bookmarked", 5, shareChoicesOf(segment).getCount());
    }
}
