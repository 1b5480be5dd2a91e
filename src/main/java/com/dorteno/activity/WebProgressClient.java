package com.dorteno.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Forwards the WebView's loading progress to the Web activity's progress indicator.
 */
final class WebProgressClient extends WebChromeClient {

	final Web web;

	WebProgressClient(Web w) {
		web = w;
	}

	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
		// WebView reports progress from 0 to 100, while Activity.setProgress takes 0 to 10000, so
		// 45 becomes 4500.
		web.setProgress(newProgress * 100);
	}
}
