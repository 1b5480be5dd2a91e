package com.dorteno.activity;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorteno.DHotelApplication;
import com.dorteno.util.Utils;

final class WebSchemaClient extends WebViewClient {

	final Web web;

	private final WebView webView;

	WebSchemaClient(Web w, WebView wv) {
		web = w;
		webView = wv;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.startsWith("ebusinessschema://")) {
			String u = "url = " + url;
			Utils.log();

			Uri uri = Uri.parse(url);

			// A counter of 0 on the application picks WeiboShareActivity; any other value picks
			// ArticleShareActivity.
			if (((DHotelApplication) web.getApplication()).counter == 0) {
				Intent intent = new Intent(web,
						WeiboShareActivity.class);
				intent.setData(uri);
				web.startActivity(intent);
				web.finish();
			} else {
				Intent intent = new Intent(web,
						ArticleShareActivity.class);
				intent.setData(uri);
				web.startActivity(intent);
				web.finish();
			}

		} else {
			webView.loadUrl(url);
		}
		// Returning true tells the WebView the link is handled here, so it does not load the URL
		// on its own.
		return true;
	}
}
