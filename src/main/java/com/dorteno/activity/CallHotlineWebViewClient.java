package com.dorteno.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Hides the loading overlay once the page finishes loading, and keeps the view on the shop
 * server's pages.
 */
final class CallHotlineWebViewClient extends WebViewClient {
    final CallHotlineActivity activity;

    CallHotlineWebViewClient(CallHotlineActivity activity) {
        this.activity = activity;
    }

    public final void onPageFinished(WebView view, String url) {
        activity.satr_loading_layout.setVisibility(View.GONE);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        return HtmlMoreWebViewClient.openOutside(activity, activity.server, url);
    }
}
