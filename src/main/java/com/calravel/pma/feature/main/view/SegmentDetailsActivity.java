/*
 * Shows one segment's detail screen. It finds the segment from the launching intent, either passed
 * directly or as the first segment of a program's last month of on-demand content, and loads it
 * off the main thread. It then fills in the page fragment, the news banner and the audio player.
 * The static start methods and the nested Launcher write intent extras that onCreate reads back
 * through Launcher.from. While the screen is started it listens to the audio service for segment
 * changes and updates its title, web view and metrics.
 */
package com.calravel.pma.feature.main.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.annimon.stream.Objects;
import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.calravel.App;
import com.calravel.R;
import com.calravel.app.BaseIntentBuilder;
import com.calravel.commons.android.util.Ui;
import com.calravel.commons.extension.android.content.res.Res;
import com.calravel.commons.func.Consumer;
import com.calravel.commons.lang.LangUtils;
import com.calravel.component.OnSegmentChangedListener;
import com.calravel.databinding.MainActivitySegmentDetailsBinding;
import com.calravel.fragments.MenuFragment;
import com.calravel.model.StationLayouts;
import com.calravel.pma.app.navigation.AppNavigator;
import com.calravel.pma.feature.player.view.PlayerControl;
import com.calravel.rbm.data.Bookmark;
import com.calravel.rbm.data.ElementOverlay;
import com.calravel.rbm.data.Segment;
import com.calravel.rbm.data.StationLayout;
import com.calravel.rbm.impl.Converters;
import com.calravel.utils.LogUtils;
import com.calravel.view.UnderwritingWebView;

import dagger.hilt.android.AndroidEntryPoint;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.concurrent.Callable;

import org.joda.time.DateTime;

@AndroidEntryPoint
public class SegmentDetailsActivity extends Hilt_SegmentDetailsActivity implements OnSegmentChangedListener {
    public static final String TAG = "SegmentDetailsActivity";
    private PlayerControl mPlayerControl;
    WebView mWebView;
    FrameLayout mContentRoot;
    Segment mSegment;
    Launcher mLauncher;
    ProgressBar mProgressBar;
    /**
     * Starts as an already-disposed handle, so onDestroy can dispose it even when onCreate
     * returned early before subscribing.
     */
    Disposable mSegmentRequest = Disposable.disposed();

    public SegmentDetailsActivity() {
    }

    /**
     * Minimal launch: no title, parent name or template flag is set, so useHtmlTemplate reads back
     * as false.
     */
    public static void start(Context context, Segment segment) {
        new Launcher().segment(segment).start(context);
    }

    /**
     * Only news-feed segments can get the HTML template. Example: a news-feed segment whose
     * display method is UNSPECIFIED, in a layout with no select-display overlay, leaves both
     * optionals empty, so the useNewsWebDetailScreen resource decides.
     */
    public static void start(Context context, Segment segment, StationLayout layout) {
        // Layout overlay decides first, then the segment's own display method, then the resource default
        final var shouldUseTemplate = segment.isNewsFeed() &&
                Stream.of(layout.getElementOverlays())
                        .filter(ElementOverlay::isTypeSelectDisplayMathod)
                        .findFirst()
                        .map(o -> o.resolve(
                                        Optional.of(segment.getDisplayMethod())
                                                .filterNot(Segment.DisplayMethod.UNSPECIFIED::equals)
                                                .mapToBoolean(Segment.DisplayMethod.IN_APP_DESCRIPTION::equals),
                                        Segment.DisplayMethod.UNSPECIFIED::equals,
                                        s -> new Converters.DisplayMethodConverter().deserialize(s)
                                ))
                        .mapToBoolean(Segment.DisplayMethod.IN_APP_DESCRIPTION::equals)
                        .or(() -> Optional.of(segment.getDisplayMethod())
                                .filterNot(Segment.DisplayMethod.UNSPECIFIED::equals)
                                .mapToBoolean(Segment.DisplayMethod.IN_APP_DESCRIPTION::equals))
                        .orElse(context.getResources().getBoolean(R.bool.useNewsWebDetailScreen));
        final var title = layout.getHeaderTitle();

        // A null or empty header title falls back to the segment's own title.
        new Launcher().title(LangUtils.isNotEmpty(title) ? title : segment.getTitle())
                .segment(segment)
                .parentName(StationLayouts.getNameForAnalytic(layout))
                .useHtmlTemplate(shouldUseTemplate)
                .start(context);
    }

    /**
     * Passes no segment, only a program id, so onCreate has to fetch that program's segment before
     * it can show anything. FLAG_ACTIVITY_CLEAR_TOP is passed to start.
     */
    public static void start(Context context, int programId, StationLayout layout) {
        new Launcher().title(layout.getHeaderTitle())
                .lastEpisodeFromProgrmaId(programId)
                .parentName(StationLayouts.getNameForAnalytic(layout))
                .start(context, Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it applies to the views inflated afterwards.
        Utils.setupNoActionBarTheme(this);
        super.onCreate(savedInstanceState);
        // If the activity is already finishing, no views are built and no lookup starts, and
        // mSegmentRequest keeps its disposed default.
        if (isFinishing()) return;

        var binding = MainActivitySegmentDetailsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        mContentRoot = binding.contentRoot;
        mProgressBar = binding.progressBar;
        mPlayerControl = binding.player;

        mLauncher = Launcher.from(this);
        // Runs on an io thread. A segment extra wins; otherwise a program id of 0 means there is
        // nothing to look up.
        Callable<Segment> requestSegment = () -> {
            final var segment = mLauncher.segment();
            if (segment != null) return segment;

            final var programId = mLauncher.programId();
            // A null result makes Single.fromCallable signal a NullPointerException to onError, so
            // the user sees the load-error toast and the screen closes.
            if (programId == 0) return null;

            // This is a blocking service call, which is why the whole callable is subscribed on
            // the io scheduler.
            return requestLastSegmentForProgram(programId);
        };

        // Runs on the main thread; the segment is stored in the field before the init calls read it.
        Consumer<Segment> onSegmentLoad = segment -> {
            mSegment = segment;

            initPage();
            initAd();
            initAudio();
            App.ctx().metrics().openSegment(mSegment, Launcher.from(this).parentName());
        };

        // Any failure, including a missing segment, shows a toast and closes the screen instead of
        // leaving an empty page.
        Consumer<Throwable> onError = ex -> {
            Toast.makeText(this, getString(R.string.segment_details_activity_cannot_load_data), Toast.LENGTH_SHORT).show();
            finish();
        };
        // The results are observed on the main thread because the init methods touch views and
        // fragments.
        mSegmentRequest = Single.fromCallable(requestSegment)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSegmentLoad, onError);

        final var navigator = new AppNavigator(this, 0);
        setNavigator(navigator);
    }

    @Override
    protected void onDestroy() {
        // A lookup still running when the screen goes calls back to it no more.
        mSegmentRequest.dispose();
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The listener is only registered between onStart and onStop, so a stopped screen gets no
        // segment-change callbacks.
        App.getAudioService().setOnSegmentChangeListener(this);
    }

    @Override
    protected void onStop() {
        App.getAudioService().setOnSegmentChangeListener(null);
        super.onStop();
    }

    /**
     * Asks for the program's on-demand segments from one month ago up to now and takes index 0. A
     * null program or an empty list gives null.
     */
    private Segment requestLastSegmentForProgram(int idProgram) {
        final var program = getStationsService().getOnDemandProgramSegments(idProgram, DateTime.now().minusMonths(1).toDate(), DateTime.now().toDate());
        return program != null && LangUtils.isNotEmpty(program.getSegments()) ? program.getSegments().get(0) : null;
    }

    private void playSegment() {
        App.getAudioService().playOnDemand(mSegment, null, true);
        // The now-playing menu update runs one second after the play request, on the thread that
        // created the Handler.
        new Handler().postDelayed(() -> MenuFragment.updateNowPlayingOnDemand(mSegment), 1000L);
    }

    private void initPage() {
        if (mSegment == null)
            return;
        // Only IN_NEWS_RIVER_LINK gets the RSS fragment; every other display method, UNSPECIFIED
        // included, gets the web fragment.
        if (mSegment.getDisplayMethod() == Segment.DisplayMethod.IN_NEWS_RIVER_LINK)
            initPageAsRssFeedView();
        else
            initPageAsWebView();
    }

    private void initPageAsRssFeedView() {
        hideShareMenu();

        // The fragment replaces whatever is in contentRoot and is handed the shared progress bar
        // to manage.
        getSupportFragmentManager().beginTransaction()
                .replace(mContentRoot.getId(), new SegmentDetailsRssFragment(mSegment, mProgressBar))
                .commit();
    }

    private void hideShareMenu() {
        Log.d(TAG, "hide menu");
    }

    private void initPageAsWebView() {
        // The bar is shown before the fragment is attached. The fragment also gets the launcher,
        // which carries the template flag and title.
        mProgressBar.setVisibility(View.VISIBLE);
        LogUtils.i(TAG, "segment audio url: " + mSegment.getAudioUrl());
        getSupportFragmentManager().beginTransaction()
                .replace(mContentRoot.getId(), new SegmentDetailsFragment(mSegment, mProgressBar, mLauncher))
                .commit();
    }

    private void initAudio() {
        final var hasAudio = mSegment.hasAudio();
        // The player is forced visible when this segment has audio or the audio service already
        // holds a stream.
        final var forceShowPlayer = hasAudio || (App.getAudioService().getStream() != null);
        mPlayerControl.forceOnDemandVisibility(forceShowPlayer);
        // News-feed segments use the news auto-start flag; all other segments use the on-demand
        // one.
        final var audioAutoStart = Res.bool(mSegment.isNewsFeed() ? R.bool.startNewsAudioAutomatically :
                R.bool.startOnDemandAudioAutomatically);
        if (hasAudio) {
            // Without auto-start, the segment is only handed to the player control and nothing
            // starts playing.
            if (audioAutoStart)
                playSegment();
            else
                mPlayerControl.setTempAudioSegment(mSegment);
        }

        // This runs after the visibility choice above, so isHidePlayer overrides it and also
        // pauses the player.
        if (mSegment.isHidePlayer()) {
            Ui.setDisplaying(mPlayerControl, false);
            mPlayerControl.goPause();
        }
    }

    private void initAd() {
        final var showNewsAds = getResources().getBoolean(R.bool.showNewsUnderwritingAd);
        final var newsAdUnderwriting = App.ctx().getUnderwritingManager().getSegmentBannerUnderwriting();
        // All three conditions must hold. For example, a news segment with showNewsUnderwritingAd
        // set to false hides the container even when the manager has an underwriting.
        final var hasNewsUnderwriting = mSegment.isNewsFeed() && showNewsAds && newsAdUnderwriting != null;
        Ui.setDisplaying(findViewById(R.id.adContainerView), hasNewsUnderwriting);

        if (hasNewsUnderwriting) {
            ((UnderwritingWebView) findViewById(R.id.underwritingAdView)).setUnderwriting(newsAdUnderwriting, "Fixed_Bottom");
        }
    }

    /**
     * Clears the page with empty HTML and reloads it so that audio playing inside the page stops.
     */
    private void stopWebViewAudio() {
        if (mWebView == null)
            return;
        mWebView.stopLoading();
        mWebView.loadData("", "text/html", "utf-8");
        mWebView.reload();
    }

    public Segment getSegment() {
        return mSegment;
    }

    public boolean isPlaying() {
        return App.getAudioService().isPlaying();
    }

    @Override
    public void onSegmentChanged(Segment selected) {
        // Objects.equals is null-safe, so an unchanged segment, or null while mSegment is still
        // null, is ignored and nothing reloads or logs metrics again.
        if (Objects.equals(selected, mSegment))
            return;

        mSegment = selected;
        final Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) toolbar.setTitle(mSegment.getTitle());
        // The page is only reloaded when a web view has been set.
        if (mWebView != null)
            mWebView.loadUrl(mSegment.getUrl());
        App.ctx().metrics().openSegment(mSegment, Launcher.from(this).parentName());
    }

    @Override
    public void onBackPressed() {
        stopWebViewAudio();
        super.onBackPressed();
    }

    /**
     * Chained setters write intent extras; from() copies an existing intent so the getters can
     * read what a start method wrote.
     */
    public static class Launcher extends BaseIntentBuilder<Launcher> {
        private static final String EXTRA_TITLE =           App.keys.extra("TITLE");
        private static final String EXTRA_SEGMENT =         App.keys.extra("SELECTED_SEGMENT");
        private static final String EXTRA_PROGRAM_ID =      App.keys.extra("PROGRAM_ID");
        private static final String EXTRA_PARENT_NAME =     App.keys.extra("PARENT_NAME");

        /**
         * Stored under the key VIEW_MODE but holds only the HTML-template boolean.
         */
        private static final String EXTRA_USE_HTML_TEMPLATE =    App.keys.extra("VIEW_MODE");


        public Launcher() {
            super(SegmentDetailsActivity.class);
        }

        public static Launcher from(Activity activity) {
            return new Launcher().copyFrom(activity.getIntent());
        }

        public Launcher segment(Segment s)  {
            extras().putSerializable(EXTRA_SEGMENT, s);
            return this;
        }

        public Launcher title(String title) {
            extras().putString(EXTRA_TITLE, title);
            return this;
        }

        public Launcher lastEpisodeFromProgrmaId(int id) {
            extras().putInt(EXTRA_PROGRAM_ID, id);
            return this;
        }

        public Launcher parentName(String s) {
            extras().putString(EXTRA_PARENT_NAME, s);
            return this;
        }

        public String title() {
            return extras().getString(EXTRA_TITLE);
        }

        public Segment segment() {
            return (Segment) extras().getSerializable(EXTRA_SEGMENT);
        }

        public int programId() {
            return extras().getInt(EXTRA_PROGRAM_ID);
        }


        public String parentName() {
            return extras().getString(EXTRA_PARENT_NAME);
        }

        public Launcher useHtmlTemplate(boolean shouldBeUsed) {
            extras().putBoolean(EXTRA_USE_HTML_TEMPLATE, shouldBeUsed);
            return this;
        }

        public boolean useHtmlTemplate() {
            // The flag reads as false when the extra was never written, as with the
            // single-argument start.
            return extras().getBoolean(EXTRA_USE_HTML_TEMPLATE, false);
        }

    }

    /**
     * Holds a bookmark and an exception side by side; either may be null, depending on what the
     * caller passes.
     */
    public static class Result {
        private final Bookmark bookmark;
        private final Exception exception;

        public Result(Bookmark bookmark, Exception e) {
            this.bookmark = bookmark;
            this.exception = e;
        }

        public Bookmark getBookmark() {
            return bookmark;
        }

        public Exception getException() {
            return exception;
        }
    }
}
