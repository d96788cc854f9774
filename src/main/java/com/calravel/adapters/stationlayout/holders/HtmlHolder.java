/*
 * Shows a station layout's web page inside a row. The WebView is set up once per holder, with
 * JavaScript on and a client given the row's progress bar. update loads the layout's URL only when
 * the view does not already show it. onResume and onPause pass straight to the WebView.
 */
package com.calravel.adapters.stationlayout.holders;

import android.view.ViewGroup;
import android.webkit.WebView;

import com.calravel.R;
import com.calravel.adapters.stationlayout.ListItem;
import com.calravel.component.CustomWebViewClient;
import com.calravel.pma.core.view.Holder;
import com.calravel.rbm.data.StationLayout;

/** An HTML layout: its page, loaded once, paused while the screen is away. */
public class HtmlHolder extends Holder {
    private final WebView webView;

    public HtmlHolder(ViewGroup parent) {
        super(R.layout.item_live_html, parent);
        webView = itemView.findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new CustomWebViewClient(itemView.findViewById(R.id.progress_bar)));
    }

    @Override
    public void update(ListItem<StationLayout> item) {
        // Comparing with the WebView's current URL skips a reload when the same layout is bound
        // again. Before the first load getUrl returns null, so the page loads; after a redirect
        // the URLs differ, so it loads again.
        if (!item.value.getUrl().equals(webView.getUrl())) {
            webView.loadUrl(item.value.getUrl());
        }
    }

    @Override
    public void onResume() {
        // Resumes the work that WebView.onPause suspended.
        webView.onResume();
    }

    @Override
    public void onPause() {
        webView.onPause();
    }
}
