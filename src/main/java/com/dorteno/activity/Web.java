/*
 * Opens the URL from the "path" extra in a WebView with JavaScript and plugins on. Progress goes
 * to WebProgressClient. A null or empty path loads nothing and leaves the default WebViewClient.
 */
package com.dorteno.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;

import com.dorteno.zsqd61.R;

public class Web extends Activity {
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// FEATURE_PROGRESS must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_PROGRESS);
		setContentView(R.layout.web);
		
		String path=this.getIntent().getStringExtra("path");
		WebView view=(WebView) findViewById(R.id.web1);
		view.getSettings().setJavaScriptEnabled(true);
        view.getSettings().setPluginsEnabled(true);
        view.setWebChromeClient(new WebProgressClient(this));
		if(path!=null && !path.equals("")){
			view.setWebViewClient(new WebSchemaClient(this,view));
			view.loadUrl(path);
		}
	}
}
