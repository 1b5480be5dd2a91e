/*
 * Shows a help page whose title and info id come from the starting intent, and requests its
 * content from "getDydInfo" when the device is online. A HelpDataCallback carries a message from
 * messageHandler, tagged 2, for the response. infoId is static, so every instance shares the value
 * set by the most recent onCreate.
 */
package com.dorteno.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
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

public class HelpActivity extends Activity {
	public static String tag = "InstructionActivity";
	private static String contentText="";
	private static String warmTipTitle="";
	private static String payWayTitle="";
	private static String receiveGoodsTitle="";

	private static String helpCenterTitle="";

	/**
	 * Static and public, so it holds the id last read by any instance and is what the request
	 * sends.
	 */
	public static String infoId = ""; 
	public static String platform = "android";
	public static String clientType = "mb";
	private String titleName="";
	private TextView titleView;
	private Button rightButton;
	private Button homeButton;
	private Button orderNumButton;
	LinearLayout contentLayout;
	TextView contentView;
	TextView emptyView;
	LinearLayout loadingLayout;
	ScrollView scrollView;
	SmartImageView imageView;

	public void goHome(View view) {
		finish();
	}

	/**
	 * Receives the message that the data callback is given in onCreate.
	 */
	Handler messageHandler = new HelpMessageHandler(
			this);

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.instruction);
		try {
			// If either extra is missing, trim throws and is caught: titleName then stays empty,
			// and infoId keeps whatever an earlier instance set.
			this.titleName = getIntent().getStringExtra("titlename").trim();
			HelpActivity.infoId = getIntent()
			.getStringExtra("infoid").trim();
		} catch (Exception e) {
			e.printStackTrace();
		}

		homeButton = (Button) findViewById(R.id.gohome_btn);
		titleView = (TextView)findViewById(R.id.title_name);
		rightButton = (Button) findViewById(R.id.right_btn);
		orderNumButton = (Button) findViewById(R.id.myordernum_btn);
		scrollView = (ScrollView) findViewById(R.id.myscroll);

		contentView = (TextView) findViewById(R.id.tv_about_content);
		loadingLayout = (LinearLayout) findViewById(R.id.theme_loading_layout);
		imageView = (SmartImageView) findViewById(R.id.img);
		contentLayout = (LinearLayout) findViewById(R.id.linlay);
		// The order-number and right-hand buttons are hidden on this screen.
		orderNumButton.setVisibility(View.GONE);
		titleView.setText(titleName);
		emptyView = (TextView) findViewById(R.id.empty);
		rightButton.setVisibility(View.GONE);

		String infoId = HelpActivity.infoId;
		String platform = HelpActivity.platform;
		String clientType = HelpActivity.clientType;
		Message message = messageHandler.obtainMessage();
		// Tag 2 marks this as the help-content message for messageHandler.
		message.what = 2;

		DHotelRequestParams params = new DHotelRequestParams();
		params.addParam("infoid", HelpActivity.infoId);

		HelpDataCallback listener = new HelpDataCallback(this,
				message);

		// Offline, only a toast is shown and no request is made, so the content area is never
		// filled.
		if (Utils.isNetworkAvailable(this)) {
			ApiClient.sendRequest(this, "getDydInfo", params, listener);
		} else {
			Toast.makeText(
					this
					.getApplicationContext(),
					this.getResources().getString(
							R.string.check_the_network),
							Toast.LENGTH_SHORT).show();
			String tag = HelpActivity.tag;
			Utils.log();
		}
	}

}
