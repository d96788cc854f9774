/*
 * Shows a URL in a WebView. The fragment is built through createWebFragment, whose arguments
 * onViewCreated reads back: the title, whether the player shows, an audio URL for the player, and
 * the page itself. The static startInBrowser opens a URL outside the app instead, and stopLoading
 * lets the host halt the page.
 */
package com.calravel.fragments;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.calravel.App;
import com.calravel.R;
import com.calravel.commons.android.util.Ui;
import com.calravel.commons.lang.LangUtils;
import com.calravel.component.CustomWebViewClient;
import com.calravel.pma.feature.player.view.PlayerControl;
import com.calravel.rbm.data.Segment;

import dagger.hilt.android.AndroidEntryPoint;

/**
 * A web page in the app, a menu item's or a link's, with a spinner while it loads and, when asked,
 * the player under it, whose play button plays the page's audio when it has one.
 */
@AndroidEntryPoint
public class WebFragment extends Hilt_WebFragment {
    /**
     * Keys of the argument bundle; createWebFragment and onViewCreated must use the same ones.
     */
    private static final String URL = "url";
    private static final String TITLE = "title";
    private static final String SHOW_PLAYER = "showPlayer";
    private static final String AUDIO_URL = "audioUrl";
    private WebView webView;

    public WebFragment() {
        super(R.layout.fragment_web);
    }

    /**
     * The audio URL may be null or empty, in which case the player gets no segment of its own.
     */
    public static WebFragment createWebFragment(String title, String url, boolean showPlayer, String audioUrl) {
        final Bundle args = new Bundle();
        args.putString(TITLE, title);
        args.putString(URL, url);
        args.putBoolean(SHOW_PLAYER, showPlayer);
        args.putString(AUDIO_URL, audioUrl);
        final WebFragment fragment = new WebFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /** Opens the page in the browser; a page that no app takes only shows a notice. */
    public static void startInBrowser(Activity activity, String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            App.toast("Can't handle action.");
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        // requireArguments throws when the fragment was made without arguments, so it must come
        // from createWebFragment.
        final Bundle args = requireArguments();
        if (LangUtils.isNotEmpty(args.getString(TITLE))) {
            requireActivity().setTitle(args.getString(TITLE));
        }
        Ui.setDisplaying(view.findViewById(R.id.player), args.getBoolean(SHOW_PLAYER));
        if (LangUtils.isNotEmpty(args.getString(AUDIO_URL))) {
            // A Segment holding only the title and the audio URL, so the player has something to
            // play for this page.
            final Segment story = new Segment();
            story.setTitle(args.getString(TITLE));
            story.setAudioUrl(args.getString(AUDIO_URL));
            ((PlayerControl) view.findViewById(R.id.player)).setTempAudioSegment(story);
        }
        webView = view.findViewById(R.id.web_view);
        // Pages that use scripts or web storage work only with these two settings on.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // The client is given the layout's progress bar view.
        webView.setWebViewClient(new CustomWebViewClient(view.findViewById(R.id.progress_bar)));
        // A missing URL loads an empty string rather than passing null.
        webView.loadUrl(args.getString(URL, ""));
    }

    public void stopLoading() {
        // Null before the view is created, so a call then does nothing.
        if (webView != null) {
            webView.stopLoading();
        }
    }
}
