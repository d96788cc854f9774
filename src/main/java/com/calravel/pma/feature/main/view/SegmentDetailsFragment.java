/*
 * Shows one segment's details in a WebView under a toolbar whose share item and title depend on
 * the segment and the launcher. onViewCreated wires a SegmentDetailsViewModel, whose navigation
 * events go to the app router, and then takes one of two paths chosen by
 * launcher.useHtmlTemplate(). The template path fills a Mustache HTML asset with the segment's
 * fields and loads it against a base URL taken from the segment URL, and UrlLoaderOverrider
 * handles every link tapped in it. The other path loads the segment URL directly, with
 * CustomWebViewClient driving the progress bar and a delayed task that hides the bar after 25
 * seconds. The static helpers build the HTML snippets and the video player launcher used by both.
 */
package com.calravel.pma.feature.main.view;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.annimon.stream.Optional;
import com.google.common.base.Strings;
import com.samskivert.mustache.Mustache;
import com.samskivert.mustache.Template;
import com.calravel.App;
import com.calravel.R;
import com.calravel.activity.VideoPlayerActivity;
import com.calravel.activity.WebActivity;
import com.calravel.commons.extension.android.content.res.Res;
import com.calravel.commons.func.Consumer;
import com.calravel.commons.lang.LangUtils;
import com.calravel.commons.visual.Colors;
import com.calravel.component.CustomWebViewClient;
import com.calravel.databinding.MainFragmentSegmentDetailsBinding;
import com.calravel.fragments.WebFragment;
import com.calravel.player.SbtPlayer;
import com.calravel.player.util.Youtube;
import com.calravel.pma.feature.segment.presenter.SegmentDetailsViewModel;
import com.calravel.pra.common.android.Assets;
import com.calravel.rbm.data.Program;
import com.calravel.rbm.data.Segment;
import com.calravel.rbm.impl.TimeUtils;
import com.calravel.utils.LogUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class SegmentDetailsFragment extends Hilt_SegmentDetailsFragment {
    private static final String TAG = "SegmentDetailsFragment";
    /**
     * Upper bound on how long the progress bar stays visible in direct-URL mode;
     * closeForciblyProgressBar hides the bar after this delay even if the page never reports
     * completion.
     */
    private static final long BROWSER_PROGRESS_MAX_INTERVAL_MILLIS = TimeUtils.seconds(25);
    /**
     * The three final fields are set only by the constructor and are all null after the
     * no-argument constructor.
     */
    private final SegmentDetailsActivity.Launcher launcher;
    private final Segment segment;
    private final ProgressBar progressBar;
    /**
     * Assigned in onViewCreated and also handed to the host activity's mWebView field.
     */
    private WebView webView;

    private SegmentDetailsViewModel viewModel;

    /** For the system's restore; the activity loads its segment again and replaces this fragment. */
    public SegmentDetailsFragment() {
        // Passing three nulls makes onViewCreated return at its segment == null check before it
        // touches the launcher or the progress bar.
        this(null, null, null);
    }

    public SegmentDetailsFragment(Segment segment, ProgressBar progressBar, SegmentDetailsActivity.Launcher launcher) {
        // Passing the layout id to the superclass makes the fragment inflate it, so onViewCreated
        // can bind to the view it receives.
        super(R.layout.main_fragment_segment_details);
        this.segment = segment;
        this.progressBar = progressBar;
        this.launcher = launcher;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A restored fragment has no segment; returning here leaves the view empty until the
        // activity replaces this fragment.
        if (segment == null) return;

        viewModel = new ViewModelProvider(this).get(SegmentDetailsViewModel.class);
        viewModel.getNavigation().observe(getViewLifecycleOwner(), App.ctx().getNavigation().getRouter()::navigate);
        // init must run before isShareMenuAvailable is queried below, because the share item's
        // state is read only once.
        viewModel.init(segment);

        final MainFragmentSegmentDetailsBinding binding = MainFragmentSegmentDetailsBinding.bind(view);

        final Toolbar toolbar = binding.toolbar;
        toolbar.setNavigationOnClickListener(v -> requireActivity().onBackPressed());

        final Menu menu = toolbar.getMenu();
        final int color = getResources().getColor(R.color.actionbar_icons);
        // Tints every menu icon with the action bar colour; items without an icon are skipped.
        for (int i = 0, len = menu.size(); i < len; i++) {
            final MenuItem item = menu.getItem(i);
            final Drawable icon = item.getIcon();
            if (icon != null) {
                icon.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
            }
        }

        // The toolbar menu must contain menu_share, since the item is used without a null check.
        final MenuItem shareMenuItem = menu.findItem(R.id.menu_share);
        boolean isShareAvailable = viewModel.isShareMenuAvailable();
        shareMenuItem.setVisible(isShareAvailable);
        shareMenuItem.setEnabled(isShareAvailable);

        toolbar.setOnMenuItemClickListener(this::onMenuItemSelected);

        // A non-empty launcher title wins over the segment title; both go through Html.fromHtml,
        // so markup and entities in titles are rendered rather than shown raw.
        final String title = launcher.title();
        if (LangUtils.isNotEmpty(title)) {
            toolbar.setTitle(Html.fromHtml(title));
        } else if (segment != null) {
            toolbar.setTitle(Html.fromHtml(segment.getTitle()));
        }

        webView = binding.contentWebView;
        ((SegmentDetailsActivity) requireActivity()).mWebView = webView;
        webView.setWebChromeClient(new WebChromeClient());

        final WebSettings webSettings = webView.getSettings();
        // These settings apply to both loading modes; each branch below adds only its own client
        // and, for direct URLs, viewport settings.
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);

        if (launcher.useHtmlTemplate()) {
            webView.setWebViewClient(new UrlLoaderOverrider());
            loadContentFromRssFeed(webView);
            // The template HTML is built locally and loaded at once, so the bar is hidden right
            // away instead of waiting for page progress.
            progressBar.setVisibility(View.GONE);
        } else {
            LogUtils.i(TAG, "segment url: " + segment.getUrl());
            // Overview mode with a wide viewport makes the remote page fit the screen width.
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setUseWideViewPort(true);
            webView.setWebViewClient(new CustomWebViewClient(progressBar));
            webView.loadUrl(segment.getUrl());
            closeForciblyProgressBar(progressBar);
        }
    }

    /**
     * Returns false for anything other than share, so other menu items are left unconsumed; share
     * is delegated to the view model.
     */
    private boolean onMenuItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() != R.id.menu_share) {
            return false;
        }
        viewModel.onShare();
        return true;
    }

    private void loadContentFromRssFeed(@NonNull final WebView webView) {
        final Date date = segment.getAirDate();
        // A missing air date becomes an empty string; otherwise the date is formatted in the
        // default locale's date style.
        final String formattedDate = ((date != null) ? DateFormat.getDateInstance().format(date) : "");

        // The keys must match the placeholder names in the template asset exactly, including those
        // written with a space.
        final Map<String, Object> properties = new HashMap<>(7);
        properties.put("title", segment.getTitle());
        properties.put("author", Strings.nullToEmpty(segment.formatAuthors()));
        properties.put("date", formattedDate);
        // The article body is the description with a thumbnail or video block added, followed by
        // the link paragraph when the segment has a URL.
        properties.put("article", createHtmlWithTumbnail(segment) + linkBlock(segment.getUrl()).orElse(""));
        properties.put("header-style", getString(R.string.newsDetailTitleStyle));
        properties.put("date style", getString(R.string.newsDetailDateStyle));
        properties.put("article style", getString(R.string.newsDetailArticleStyle));
        properties.put("custom-css", getString(R.string.newsDetailCustomCss));
        properties.put("body-bg-color", Colors.toCssRgbaExpression(getResources().getColor(R.color.segment_details_background)));

        String htmlTemplate = Assets.readQuietly(requireContext(), "pra/newsHtml.html");
        final Mustache.Compiler compiler = Mustache.compiler();
        Template tmpl = compiler.compile(htmlTemplate);
        final String html = tmpl.execute(properties);

        // Fallback base URL, kept when the segment URL cannot be parsed.
        String baseRef = "file:///android_asset/";

        try {
            final URL segmentUrl = new URL(segment.getUrl());
            baseRef = segmentUrl.getProtocol() + "://" + segmentUrl.getHost();
        } catch (MalformedURLException ignored) {
            // just use "file:///android_asset/"
        }

        webView.loadDataWithBaseURL(baseRef, html, "text/html", "UTF-8", null);

    }

    /**
     * An example such as "<p>Hi</p>" with only an image URL becomes the image block followed by
     * "<p>Hi</p>". With no "<img" tag, a video block is prepended when a video URL exists,
     * otherwise an image block when an image URL exists, otherwise nothing changes. With an "<img"
     * tag and a video URL, the first tag, from "<img" to the next ">", is swapped for a video
     * block unless the overlay URL is already present. The description must be non-null, since
     * indexOf is called on it directly.
     */
    private static String createHtmlWithTumbnail(@NonNull final Segment segment) {
        String html = segment.getSegmentDescription();
        final String videoUrl = segment.getVideoUrl();
        final String imageUrl = segment.getImageUrl();
        boolean containVideo = LangUtils.isNotEmpty(videoUrl);
        boolean containImage = LangUtils.isNotEmpty(imageUrl);
        int start = html.indexOf("<img");
        if (start == -1) {
            if (containVideo) {
                html = createVideoBlock(videoUrl, imageUrl) + html;
            } else if (containImage) {
                html = createImageBlock(imageUrl) + html;
            }
        } else {
            final String PLAY_VIDEO_OVERLAY_URL = "https://station.radiobookmark.com/OnDemandIcons/Video_Play_Overlay.png";
            // This is the same overlay URL that createVideoBlock emits; when it is already in the
            // description, the description is returned unchanged.
            final boolean hasPlayVideoOverlayImg = html.contains(PLAY_VIDEO_OVERLAY_URL);
            if (!hasPlayVideoOverlayImg && containVideo) {
                int end = html.indexOf(">", start);
                // String.replace swaps every occurrence of that exact tag text, not only the
                // first.
                html = html.replace(html.substring(start, end + 1), createVideoBlock(videoUrl, imageUrl));
            }
        }
        return html;
    }

    public static String createVideoBlock(final String videoUrl, final String imageUrl) {
        final String overlayImageUrl = "https://station.radiobookmark.com/OnDemandIcons/Video_Play_Overlay.png";
        // The link wraps a relatively positioned box holding the thumbnail and a 60px overlay
        // centred at 50%/50% with -30px margins; "%%" yields a literal percent sign in
        // String.format.
        return String.format("<p><a href=\"%s\"><div style=\"position: relative; left: 0; top: 0;\"><img src=\"%s\" style=\"position: relative; top: 0; left: 0;\"/><img src=\"%s\" style=\"position: absolute; top: 50%%; left: 50%%; width: 60px; margin-left: -30px; margin-top: -30px;\"/></div></a></p>",
                videoUrl, imageUrl, overlayImageUrl);
    }

    public static String createImageBlock(final String imageUrl) {
        // Scales the image to the full content width and never wider.
        return "<img style='max-width:100%;' width='100%' src='" + imageUrl + "'/>";
    }

    /**
     * Returns empty when the URL is empty by LangUtils.isEmpty; otherwise returns a paragraph link
     * whose colour and text come from resources.
     */
    public static Optional<String> linkBlock(final String url) {
        if (LangUtils.isEmpty(url)) {
            return Optional.empty();
        }

        final int color = Res.color(R.color.visit_web_page_link_color);
        return Optional.of(String.format("<p><a href=\"%s\"><font color=\"%s\">%s</font></a></p>",
                url, Colors.toHex(color), Res.str(R.string.news_web_link_text)));
    }

    /**
     * Used only in template mode. It returns true for every URL, so the WebView itself never
     * navigates. Checks run in order: about:blank is ignored, the segment's own video URL opens
     * the in-app player, a YouTube id with a configured dev key opens YouTube, a resource flag
     * opens the external browser, and anything else opens WebActivity.
     */
    class UrlLoaderOverrider extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if ("about:blank".equals(url)) {
                return true;
            }

            final FragmentActivity activity = requireActivity();
            // The comparison ignores case, and a null video URL never matches.
            if (url.equalsIgnoreCase(segment.getVideoUrl())) {
                final VideoPlayerActivity.Launcher videoLauncher = segmentVideoLauncher(segment);
                videoLauncher.start(activity);
            } else {
                final String youtubeVideoId = Youtube.findYoutubeId(url);
                final String youtubeDevKey = SbtPlayer.GLOBAL_CONFIG.getYoutubeDevKey();
                if ((youtubeVideoId != null) && LangUtils.isNotEmpty(youtubeDevKey)) {
                    Youtube.startYoutubeVideo(activity, youtubeDevKey, youtubeVideoId);
                } else if (Res.bool(R.bool.newsWebLinkOpenBrowser)) {
                    WebFragment.startInBrowser(activity, url);
                } else {
                    Intent intent = new Intent(activity.getApplicationContext(), WebActivity.class);
                    // WebActivity receives the URL under "urlKey" as a Uri and a fixed title under
                    // "title".
                    intent.putExtra("urlKey", Uri.parse(url)).putExtra("title", "Browser");
                    startActivity(intent);
                }
            }
            return true;
        }
    }

    /**
     * The title is stripped of markup by Html.fromHtml(...).toString(), while the description
     * keeps its formatting as a Spanned and gains the same link paragraph as the template.
     */
    public static VideoPlayerActivity.Launcher segmentVideoLauncher(Segment segment) {
        return new VideoPlayerActivity.Launcher()
                .segment(segment)
                .imageUrl(segment.getImageUrl())
                .videoPath(segment.getVideoUrl())
                .videoTitle(Html.fromHtml(segment.getTitle()).toString())
                .description(Html.fromHtml(segment.getSegmentDescription() + linkBlock(segment.getUrl()).orElse("")))
                .videoSubtitle(segment.formatAuthors())
                .shareUrl(segment.getUrl())
                .accept(videoCollectionInfoBuilder(segment));
    }

    private static Consumer<VideoPlayerActivity.Launcher> videoCollectionInfoBuilder(Segment segment) {
        // Sets the video collection to the program title only when the segment, its program and
        // the title are all non-null; otherwise the launcher is left unchanged.
        return launcher -> Optional.ofNullable(segment)
                .map(Segment::getProgram)
                .map(Program::getTitle)
                .ifPresent(launcher::videoCollection);
    }

    private static void closeForciblyProgressBar(ProgressBar progressBar) {
        // Posts to the main looper because view visibility must change on the UI thread; the null
        // check lets a missing bar pass silently.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        }, BROWSER_PROGRESS_MAX_INTERVAL_MILLIS);
    }
}
