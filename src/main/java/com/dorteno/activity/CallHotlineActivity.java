/*
 * Shows a hotline list page in a WebView and lets that page start a phone dial. onCreate reads the
 * server base from the private "DHotelService" preferences and loads the URL built by getUrl. It
 * enables JavaScript and exposes this activity to the page under the name "call", so script can
 * reach the @JavascriptInterface methods call and oneCall. call reports a TEL01 event and then
 * opens the dialer or shows a toast. oneCall instead posts a CallHotlineDialRunnable to mHandler,
 * created with this activity on the main thread, because the WebView calls bridge methods off that
 * thread.
 */
package com.dorteno.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorteno.util.EventReporter;
import com.dorteno.util.PreferenceStore;
import com.dorteno.util.Utils;
import com.dorteno.zsqd61.R;

public class CallHotlineActivity extends Activity implements View.OnClickListener {
	
	private WebView webView;
	private Button right_btn;
	private Button gohome_btn;
	private TextView title_name;
	LinearLayout satr_loading_layout;
	
	
	String server;
	SharedPreferences mPreferences = null;

	private Handler mHandler = new Handler();
	/**
	 * The WebViewClient is built with this activity and is attached to the WebView in onCreate.
	 */
	private WebViewClient client = new CallHotlineWebViewClient(this);

	@JavascriptInterface
	public void call(String phoneNo) {
		EventReporter.report(this,"mb", "TEL01", "", "", "");
		// A null or empty number only shows a toast. ACTION_DIAL opens the dialer with the number
		// filled in and does not place the call.
		if (phoneNo == null || phoneNo.equals("")) {
			Toast.makeText(
					getApplicationContext(),
					getApplicationContext().getResources().getString(
							R.string.no_appropriate_number),
					Toast.LENGTH_SHORT).show();

		} else {
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
					+ phoneNo));
			startActivity(intent);
		}

	}

	String getUrl() {
		String url = "";
		// The path is appended straight to server, so the stored server must end with a slash.
		// curpage is always 1 and pagesize always 5, and shopid falls back to "" when none is
		// stored.
		url = server + "app/v2.3/getcalllists.do"
				+ "?tenantid=" + Utils.channelId + "&shopid="
				+ PreferenceStore.getString("shopid", "") + "&systype=android"
				+ "&curpage=" + 1 + "&pagesize=" + 5 + "&clientid="
				+ Utils.uid + "&apivcode=v2.3/";
		return url;
	}

	void initView() {
		right_btn = (Button) this.findViewById(R.id.right_btn);
		right_btn.setVisibility(View.GONE);

		webView = (WebView) this.findViewById(R.id.wv_callhotline);

		gohome_btn = (Button) this.findViewById(R.id.gohome_btn);
		gohome_btn.setOnClickListener(this);
		title_name = (TextView) this.findViewById(R.id.title_name);
		satr_loading_layout = (LinearLayout)this.findViewById(R.id.satr_loading_layout);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gohome_btn:
			this.finish();
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.call_hotline);
		mPreferences = getSharedPreferences("DHotelService", Activity.MODE_PRIVATE);
		// This default is used only when no "server" entry has been stored.
		server = mPreferences.getString("server", "http://api.mb.test.example/");
		String call_name = getIntent().getStringExtra("titlename");

		initView();
		title_name.setText(call_name);
		WebSettings webSet = webView.getSettings();
		// JavaScript must be on for the page to call the interface added below.
		webSet.setJavaScriptEnabled(true);
		webSet.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.loadUrl(getUrl());
		if (webView != null) {
			webView.setWebViewClient(client);
		}
		// 通知WebView对象暴露JavaScript对象
		webView.addJavascriptInterface(this, "call");
		
	
	}

	@JavascriptInterface
	public void oneCall(String phoneNo) {
		mHandler.post(new CallHotlineDialRunnable(this, phoneNo));
	}

}
