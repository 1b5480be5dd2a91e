/*
 * Displays the service guarantee page, whose content comes from the server. onCreate reads the
 * title extra, binds the title bar and content views, and sets the WebView to a single-column
 * layout on a transparent background. It then builds a request from the static info type code and
 * system type. When the network is available, it sends "getcorpInfodetail" with a
 * ContentServiceCallback that holds a message (what = 2) obtained from this activity's handler.
 * When offline, it only logs and sends no request.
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

import com.dorteno.image.SmartImageView;
import com.dorteno.net.ApiClient;
import com.dorteno.net.DHotelRequestParams;
import com.dorteno.util.Utils;
import com.dorteno.zsqd61.R;

/**
 *服务保障
*/
 
public class ContentServiceActivity extends Activity {
	/**
	 * These are public, static and mutable, so any assignment elsewhere changes what every later
	 * instance sends.
	 */
	public static String serviceTag = "ContentService";
	public static String infoTypeCode = "5";
	public static String systemType = "android";
    WebView contentWebView;
	LinearLayout loadingLayout;
	SmartImageView image;
	ScrollView scrollView;
	private String titleName = "";
    private static String spareTextA="";
    private static String spareTextB="";
    private static String spareTextC="";
    private static String spareTextD="";
    private static String spareTextE="";
	TextView emptyView;
	private Button orderNumButton,gohomeButton,rightButton;
	private TextView titleView;
	Handler handler = new ContentServiceHandler(this);
	public void goHome(View v) {
		finish();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.instruction);
		try {
			
		  // A missing "titlename" extra makes trim() throw a NullPointerException, which is caught
		  // here, so titleName stays "".
		  titleName = getIntent().getStringExtra("titlename").trim();
		
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		gohomeButton = (Button) findViewById(R.id.gohome_btn);
		titleView = (TextView) findViewById(R.id.title_name);	
		rightButton = (Button) findViewById(R.id.right_btn);
		orderNumButton = (Button) findViewById(R.id.myordernum_btn);
		contentWebView = (WebView) findViewById(R.id.content_wv);
		// SINGLE_COLUMN makes the content fit the screen width, so it does not scroll sideways.
		contentWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// Colour 0 is fully transparent, so the layout's own background shows behind the page.
		contentWebView.setBackgroundColor(0);		
		loadingLayout=(LinearLayout) findViewById(R.id.theme_loading_layout);
		scrollView=(ScrollView) findViewById(R.id.myscroll);
		orderNumButton.setVisibility(View.GONE);
		titleView.setText(titleName);
		rightButton.setVisibility(View.GONE);
		image=(SmartImageView) findViewById(R.id.img);
		emptyView = (TextView) findViewById(R.id.empty);
		
		// The static values are copied when the request is built, so a change to them before
		// onCreate changes this request.
		String infocode = infoTypeCode;
		String systype = systemType;
		
		// 服务器取数据
		Message msg = handler.obtainMessage();
		msg.what = 2;

		DHotelRequestParams params = new DHotelRequestParams();
		params.addParam("infotypecode", infocode);
		params.addParam("systype", systype);
		
		ContentServiceCallback callback = new ContentServiceCallback(this, msg);
		 if(Utils.isNetworkAvailable(this)){
			ApiClient.sendRequest(this, "getcorpInfodetail", params, callback);
	    }else{
	    	// When offline, nothing is sent and the user sees no message.
	    	Utils.log();
	    }
	}

}
