/*
 * Robolectric tests of the segment details screen: showing a segment as a loaded URL or as HTML
 * built from a template, and surviving recreation in web mode and in news-river mode. They also
 * cover loading a program's latest segment, closing on an unknown program, and raising no RxJava
 * error for a screen destroyed before its data arrives. The Launcher starts the screen, and its
 * intent is read back and used to build the activity. story() takes the first segment of the first
 * station's Stories feed from the local station server.
 */
package com.calravel.pma.feature.main.view;

import static com.calravel.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import com.calravel.App;
import com.calravel.R;
import com.calravel.StationServerRule;
import com.calravel.model.Model;
import com.calravel.pma.feature.main.enitity.SegmentFeed;
import com.calravel.rbm.data.Segment;
import com.calravel.rbm.data.Station;
import com.calravel.rbm.data.StationLayout;
import com.google.common.util.concurrent.Uninterruptibles;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class SegmentDetailsActivityTest {
    @Rule
    public final StationServerRule server = new StationServerRule();

    /**
     * Kept so a test can recreate the screen it showed.
     */
    private ActivityController<SegmentDetailsActivity> controller;
    private SegmentDetailsActivity activity;

    private Segment story() {
        final Model model = App.ctx().model();
        final Station station = model.getStations().get(0);
        final StationLayout stories = model.getLiveStationLayouts(station).stream()
                .filter(l -> "Stories".equals(l.getHeaderTitle())).findFirst().get();
        final SegmentFeed feed = model.loadSegments(station, stories);
        return model.getSegment(feed.getSegmentShortInfos().get(0));
    }

    private WebView show(SegmentDetailsActivity.Launcher launcher) {
        // The launcher starts the screen from the application context; its intent is read back
        // just below.
        launcher.start(App.ctx());
        controller = Robolectric.buildActivity(SegmentDetailsActivity.class,
                shadowOf(App.ctx()).getNextStartedActivity()).setup();
        activity = controller.get();
        // Stops waiting when either the web view appears or the activity finishes, so an unknown
        // program does not hang the wait.
        waitFor(() -> activity.isFinishing() || activity.findViewById(R.id.content_web_view) != null);
        return activity.findViewById(R.id.content_web_view);
    }

    @Test
    public void showsASegmentInWebModeAndInTemplateMode() {
        final Segment story = story();

        // Web mode loads the segment's own URL.
        assertEquals(story.getUrl(), shadowOf(show(new SegmentDetailsActivity.Launcher().segment(story))).getLastLoadedUrl());

        // Template mode loads HTML built from the segment's fields instead of its URL, including a
        // link back to that URL.
        final String html = shadowOf(show(new SegmentDetailsActivity.Launcher().segment(story).useHtmlTemplate(true)))
                .getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("<h1 style=\"font-size: 1.4em; color: #212121;\">City council approves the river park</h1>"));
        assertTrue(html.contains("Ann Lee"));
        assertTrue(html.contains("<p>The council voted 7 to 2 for the park.</p>"));
        assertTrue(html.contains("href=\"" + story.getUrl() + "\""));
    }

    @Test
    public void aRecreatedScreenShowsItsSegmentAgainInWebAndInRiverMode() {
        final Segment story = story();
        show(new SegmentDetailsActivity.Launcher().segment(story));
        // Recreation must load the same URL again in the new web view.
        activity = controller.recreate().get();
        waitFor(() -> activity.findViewById(R.id.content_web_view) != null
                && story.getUrl().equals(shadowOf((WebView) activity.findViewById(R.id.content_web_view)).getLastLoadedUrl()));

        // River-link mode shows the segment under a toolbar titled with it, checked before and
        // after recreation.
        story.setDisplayMethod(Segment.DisplayMethod.IN_NEWS_RIVER_LINK);
        new SegmentDetailsActivity.Launcher().segment(story).start(App.ctx());
        controller = Robolectric.buildActivity(SegmentDetailsActivity.class, shadowOf(App.ctx()).getNextStartedActivity()).setup();
        activity = controller.get();
        waitFor(() -> showsRiverTitled(story.getTitle()));
        activity = controller.recreate().get();
        waitFor(() -> showsRiverTitled(story.getTitle()));
    }

    private boolean showsRiverTitled(String title) {
        final Toolbar toolbar = activity.findViewById(R.id.toolbar);
        return toolbar != null && title.contentEquals(toolbar.getTitle());
    }

    @Test
    public void aScreenLeftBeforeItsSegmentArrivesIsNotCalledBack() throws InterruptedException {
        final List<Throwable> errors = new ArrayList<>();
        final CountDownLatch left = new CountDownLatch(1);
        // A single IO thread blocked on the latch, so work queued behind it cannot run until the
        // screen is destroyed.
        final ExecutorService io = Executors.newSingleThreadExecutor();
        io.execute(() -> Uninterruptibles.awaitUninterruptibly(left));
        // Collects errors RxJava cannot deliver; the test expects none.
        RxJavaPlugins.setErrorHandler(errors::add);
        // All IO scheduler work goes to the blocked thread.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.from(io));
        try {
            new SegmentDetailsActivity.Launcher().lastEpisodeFromProgrmaId(100).start(App.ctx());
            // The screen is torn down while its request is still queued.
            Robolectric.buildActivity(SegmentDetailsActivity.class, shadowOf(App.ctx()).getNextStartedActivity())
                    .setup().pause().stop().destroy();
            // Releases the thread, so queued work now runs against a destroyed screen; shutdown
            // and awaitTermination wait for it to finish.
            left.countDown();
            io.shutdown();
            io.awaitTermination(10, TimeUnit.SECONDS);
            // Delivers anything posted back to the main thread before the check.
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // Restores RxJava's default handlers even if the test throws.
            RxJavaPlugins.reset();
        }
        assertEquals(Collections.emptyList(), errors);
    }

    @Test
    public void aProgramShowsItsLatestSegmentAndAnUnknownOneClosesTheScreen() {
        final WebView page = show(new SegmentDetailsActivity.Launcher().lastEpisodeFromProgrmaId(100));
        // The latest segment of program 100 is loaded by its URL.
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/programs/100/segments/1001"));

        // An unknown program closes the screen and shows a toast.
        show(new SegmentDetailsActivity.Launcher().lastEpisodeFromProgrmaId(999));
        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.segment_details_activity_cannot_load_data), ShadowToast.getTextOfLatestToast());
    }
}
