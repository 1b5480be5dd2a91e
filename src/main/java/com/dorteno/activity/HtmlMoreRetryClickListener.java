/*
 * Retry click listener that shows the loading layout, hides the web view and reloads the
 * activity's URL. HtmlMoreWebViewClient restores the visibility once the page finishes.
 */
package com.dorteno.activity;

import android.view.View;

final class HtmlMoreRetryClickListener implements View.OnClickListener {
    /**
     * the Activity that this HtmlMoreRetryClickListener belongs to
     */
    final HtmlMoreActivity activity;

    HtmlMoreRetryClickListener(
            final HtmlMoreActivity htmlmoreactivity) {
        this.activity = htmlmoreactivity;
    }

    @Override
    public void onClick(View v) {
        activity.satr_loading_layout.setVisibility(View.VISIBLE);
        activity.mWebview.setVisibility(View.GONE);
        activity.mWebview.loadUrl(activity.getUrl());
    }
}
