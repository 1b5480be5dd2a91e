/*
 * Shows a page of content fetched from the server by info id, using the shared instruction layout
 * and the fixed privacy title resource. onCreate reads the "titlename" and "infoid" extras and
 * binds the header and content views. It hides the order-number and right buttons, then sends a
 * "getDydInfo" request whose only parameter is the id. A message taken from this activity's
 * PrivacyHandler, with what set to 2, is handed to PrivacyCallback together with the activity.
 * When there is no network, no request is sent and only a toast is shown.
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

import com.dorteno.image.SmartImageView;
import com.dorteno.net.ApiClient;
import com.dorteno.net.DHotelRequestParams;
import com.dorteno.util.Utils;
import com.dorteno.zsqd61.R;

public class PrivacyActivity extends Activity{
	TextView emptyView;
	public static String TAG = "PrivacyActivity";
	
	/**
	 * Static, so the id outlives the instance: each launch overwrites it, and the request below
	 * reads it from here rather than from a local.
	 */
	public static String infoId = ""; 
	public static String platform = "android";	
	public static String clientType = "mb";
	
	private static String spareText1 = "";
	private static String spareText2 = "";
	private static String spareText3 = "";
	private static String spareText4 = "";
	private static String spareText5 = "";
	
	private TextView titleView;
	private Button goHomeButton;
	private Button rightButton;
	private Button orderNumButton;
	private String titleName = "";
	LinearLayout loadingLayout;
	
	
	SmartImageView imageView;
	ScrollView scrollView;
	TextView contentView;
	
	public void goHome(View v) {
		finish();
	}
	
	Handler handler = new PrivacyHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.instruction);
		// A missing extra makes getStringExtra return null and trim throw. The catch keeps
		// onCreate running. If "titlename" is the missing one, the "infoid" line is skipped too,
		// and infoId keeps its earlier value, which is the empty string on first use.
		try{
			titleName = this.getIntent().getStringExtra("titlename").trim();
			infoId = this.getIntent().getStringExtra("infoid").trim();
		}catch(Exception e){
			e.printStackTrace();
		}

		goHomeButton = (Button) findViewById(R.id.gohome_btn);
		titleView = (TextView) findViewById(R.id.title_name);
		rightButton = (Button) findViewById(R.id.right_btn); // 右侧按钮
		orderNumButton = (Button) findViewById(R.id.myordernum_btn);
		contentView = (TextView) findViewById(R.id.tv_about_content);
		loadingLayout = (LinearLayout) findViewById(R.id.theme_loading_layout);
		scrollView = (ScrollView) findViewById(R.id.myscroll);

		orderNumButton.setVisibility(View.GONE);
		titleView.setText(R.string.secrect);
		rightButton.setVisibility(View.GONE);

		imageView = (SmartImageView) findViewById(R.id.img);
		emptyView = (TextView) findViewById(R.id.empty);
		
		String id = PrivacyActivity.infoId;
	    String pl = PrivacyActivity.platform;
	    String type = PrivacyActivity.clientType;

        // Obtaining the message from this handler sets the handler as its target. What code 2 is
        // the value the callback receives with it.
        Message message = handler.obtainMessage();
        message.what = 2;
        
		DHotelRequestParams params = new DHotelRequestParams();
		params.addParam("infoid", PrivacyActivity.infoId);
		
		PrivacyCallback callback = new PrivacyCallback(this, message);
		// The request is only attempted when Utils reports a network. Otherwise the toast is the
		// only feedback, and the message is never used.
		if (Utils.isNetworkAvailable(this)) {
			ApiClient.sendRequest(this, "getDydInfo", params, callback);
		} else {
			String tag = PrivacyActivity.TAG;
			Utils.showNoNetworkToast();
		}
	}
}
