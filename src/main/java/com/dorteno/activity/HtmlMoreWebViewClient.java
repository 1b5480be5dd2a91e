/*
 * WebViewClient that shows the activity's web view and hides its loading layout when a page
 * finishes, undoing what HtmlMoreRetryClickListener set.
 */
package com.dorteno.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class HtmlMoreWebViewClient extends WebViewClient {
    /**
     * the Activity that this HtmlMoreWebViewClient belongs to
     */
    final HtmlMoreActivity activity;

    HtmlMoreWebViewClient(
            final HtmlMoreActivity htmlmoreactivity) {
        this.activity = htmlmoreactivity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.mWebview.setVisibility(View.VISIBLE);
        activity.satr_loading_layout.setVisibility(View.GONE);
    }
}
