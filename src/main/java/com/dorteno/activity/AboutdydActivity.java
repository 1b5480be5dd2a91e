/*
 * Loads one shop information page for the id in the "infoid" extra. onCreate binds the title,
 * hides the two header buttons and sets up a single-column, transparent WebView. It then sends
 * "getDydInfo" with a handler message whose what is 2. AboutDydInfoCallback receives that message
 * to report back to AboutHandler. Without a network connection, only a toast is shown and no
 * request is made.
 */
package com.dorteno.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorteno.image.SmartImageView;
import com.dorteno.net.ApiClient;
import com.dorteno.net.DHotelRequestParams;
import com.dorteno.util.Utils;
import com.dorteno.zsqd61.R;

/**
 * Shows the shop information page chosen by the "infoid" extra (More tab links 11-15), using the
 * "getDydInfo" request. The title comes from the "titlename" extra.
 */
public class AboutdydActivity extends Activity {
	WebView contentWebView;
	TextView emptyView;
	SmartImageView imageView;
	ScrollView scrollView;
	LinearLayout loadingLayout;
	/**
	 * Receives the message prepared in onCreate once the callback has filled it.
	 */
	Handler handler = new AboutHandler(this);

	public void goHome(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.instruction);
		String titleName = getIntent().getStringExtra("titlename");
		String infoId = getIntent().getStringExtra("infoid");

		((TextView) findViewById(R.id.title_name)).setText(titleName);
		((Button) findViewById(R.id.right_btn)).setVisibility(View.GONE);
		((Button) findViewById(R.id.myordernum_btn)).setVisibility(View.GONE);
		contentWebView = (WebView) findViewById(R.id.content_wv);
		contentWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// Colour 0 is fully transparent, so the layout background shows through the page.
		contentWebView.setBackgroundColor(0);
		emptyView = (TextView) findViewById(R.id.empty);
		imageView = (SmartImageView) findViewById(R.id.img);
		scrollView = (ScrollView) findViewById(R.id.myscroll);
		loadingLayout = (LinearLayout) findViewById(R.id.theme_loading_layout);

		// Obtained here so the callback reuses this message and reaches this activity's handler.
		Message message = handler.obtainMessage();
		message.what = 2;
		DHotelRequestParams params = new DHotelRequestParams();
		params.addParam("infoid", infoId);
		if (Utils.isNetworkAvailable(this)) {
			ApiClient.sendRequest(this, "getDydInfo", params, new AboutDydInfoCallback(this, message));
		} else {
			Toast.makeText(getApplicationContext(), R.string.check_the_network, Toast.LENGTH_SHORT).show();
		}
	}
}
