package com.dorteno.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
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

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return openOutside(activity, activity.server, url);
    }

    /**
     * Keeps the web view on the shop server's pages, the only ones that may call the screen's
     * JavaScript bridge: any other address is handed to the browser and not loaded here.
     */
    static boolean openOutside(Activity activity, String server, String url) {
        if (url.startsWith(server)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }
        return true;
    }
}
