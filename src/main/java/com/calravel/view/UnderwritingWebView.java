package com.calravel.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calravel.App;
import com.calravel.component.UnderwritingManager;
import com.calravel.rbm.data.Station;
import com.calravel.rbm.data.Underwriting;

/**
 * A sponsor's banner: its page, shown in place. A tap on a link of it opens the link in the browser;
 * showing and taps are reported with the banner's position on the screen.
 */
public class UnderwritingWebView extends WebView {

    public UnderwritingWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUnderwriting(Underwriting underwriting, String position) {
        final Station station = App.ctx().model().getLiveSelectedStation();
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                App.ctx().metrics().analytics().underwritingClick(
                        UnderwritingManager.opParams(underwriting, station, "Banner", "News", position));
                getContext().startActivity(new Intent(Intent.ACTION_VIEW, request.getUrl()));
                return true;
            }
        });
        loadUrl(underwriting.getBannerUrl());
        App.ctx().metrics().analytics().underwritingImpression(
                UnderwritingManager.opParams(underwriting, station, "Banner", "News", position));
    }
}
