/*
 * Keeps link navigation inside the detail WebView instead of handing URLs to another app.
 */
package com.dorteno.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class CommodityDetailWebClient extends WebViewClient {
	final CommodityDetailActivity activity;

	CommodityDetailWebClient(CommodityDetailActivity paramCommodityDetailActivity) {
		this.activity = paramCommodityDetailActivity;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView paramWebView, String paramString) {
		// Loading the URL here and returning true tells the WebView the URL is handled.
		paramWebView.loadUrl(paramString);
		return true;
	}
}
