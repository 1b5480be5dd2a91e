/*
 * Shows one leave-word message and its reply for the "infoid" passed in the intent. onCreate first
 * shows the loading layout. If no login token is stored, it opens the login screen for a result.
 * Otherwise it starts ReviewDetailsLoadThread and sends a "showleaveword" request whose reply goes
 * to ReviewDetailsCallback. showLeaveWord is static and takes the activity as a parameter, so code
 * holding only that reference can fill the views. When login returns RESULT_OK with a token, the
 * same loading is repeated, this time with ReviewDetailsReloadThread.
 */
package com.dorteno.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorteno.net.ApiClient;
import com.dorteno.net.DHotelRequestParams;
import com.dorteno.util.PreferenceStore;
import com.dorteno.zsqd61.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class ReviewDetails extends Activity implements View.OnClickListener {
	TextView myReviewView;
	TextView myTimeView;

	TextView answerView;
	TextView answerTimeView;

	LinearLayout loadingLayout;
	TextView noContentView;
	private Button goHomeButton;
	private Button rightButton;
	private Button myOrderNumButton;
	TextView titleView; 	

	String shopId;
	/**
	 * Stays -1 when the intent has no "infoid" extra, and is then sent to the server as the text
	 * "-1".
	 */
	int infoId = -1;
	int msgType = 0;
	int status = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.review);
		shopId = PreferenceStore.getString("shopid", "0");
		// Any exception while reading the extras is printed and swallowed, so infoId and msgType
		// keep their defaults of -1 and 0.
		try{
			infoId = this.getIntent().getIntExtra("infoid", -1);
			msgType = this.getIntent().getIntExtra("msg_type", 0);
		}catch(Exception e){
			e.printStackTrace();
		}
		loadingLayout = (LinearLayout)findViewById(R.id.theme_loading_layout);
		loadingLayout.setVisibility(View.VISIBLE);
		
		noContentView = (TextView)findViewById(R.id.tv_no_content);
		answerTimeView = (TextView)findViewById(R.id.answer_time);
		myTimeView = (TextView)findViewById(R.id.my_time);
		
		answerView = (TextView)findViewById(R.id.answer);
		myReviewView = (TextView)findViewById(R.id.my_review);
		
		goHomeButton = (Button) findViewById(R.id.gohome_btn);
		titleView = (TextView) findViewById(R.id.title_name);
		titleView.setText("");
		rightButton = (Button) findViewById(R.id.right_btn);
		
		myOrderNumButton = (Button) findViewById(R.id.myordernum_btn);
		myOrderNumButton.setVisibility(View.GONE);
		
		rightButton.setVisibility(View.GONE);
		
		// to log in
		if(PreferenceStore.getString("token", "").equals("")){
			 // An empty token means no login is stored; request code 101 is used, but
			 // onActivityResult decides by resultCode alone.
			 Intent intent = new Intent(ReviewDetails.this, com.dorteno.activity.LogInActivity.class);
			 startActivityForResult(intent, 101);
		}else {
			// The thread is started and the request is sent right after it, so the two run at the
			// same time rather than one after the other.
			new ReviewDetailsLoadThread(ReviewDetails.this).start();
			requestLeaveWord();
		}
	}
	/**
	 * Sends the id as a decimal string, e.g. 42 becomes "42"; the reply is delivered to a
	 * ReviewDetailsCallback holding this activity, and any exception while sending is only
	 * printed.
	 */
	private void requestLeaveWord() {
		try {
			DHotelRequestParams params = new DHotelRequestParams();
			params.addParam("infoid", infoId + "");
			ApiClient.sendRequest(this, "showleaveword", params, new ReviewDetailsCallback(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	// Fills the review and answer views from the leave-word response
	static void showLeaveWord(ReviewDetails details, JSONObject object) {
		// The title is set even when object is null; a null reply leaves every other view as it
		// was.
		details.titleView.setText(R.string.message);
		if (object != null) {
			details.noContentView.setVisibility(View.GONE);
			// optString with a "" default turns a missing field into an empty string, which the
			// checks below treat as "no time to show".
			String modifyTime = object.optString("modifytime", "");
			String feedback = object.optString("feedback", "");
			String createTime = object.optString("createtime", "");
			String memo = object.optString("memo", "");
			if ("".equals(modifyTime)) {
				details.answerTimeView.setVisibility(View.GONE);
			} else {
				details.answerTimeView.setVisibility(View.VISIBLE);
				// The field holds seconds; appending "000" to the text multiplies it by 1000 to
				// get milliseconds, e.g. "1500000000" becomes 1500000000000, and a non-numeric
				// value makes Long.valueOf throw.
				Date date = new Date(Long.valueOf(modifyTime + "000").longValue());
				// Formats the day only, using the device's default time zone and locale.
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
				details.answerTimeView.setText(format.format(date));
			}
			details.answerView.setText(feedback);
			if ("".equals(createTime)) {
				details.myTimeView.setVisibility(View.GONE);
			} else {
				details.myTimeView.setVisibility(View.VISIBLE);
				Date date = new Date(Long.valueOf(createTime + "000").longValue());
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
				details.myTimeView.setText(format.format(date));
			}
			details.myReviewView.setText(memo);
		}
	}
	public void goHome(View v){
		this.finish();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
        // Any result other than RESULT_OK is ignored, and requestCode is not checked.
        if (resultCode == RESULT_OK) {
        	if(!PreferenceStore.getString("token", "").equals("")){
        		new ReviewDetailsReloadThread(ReviewDetails.this).start();
                requestLeaveWord();
        	}else{
        		// Login reported success but left no token, so the screen closes instead of
        		// loading.
        		this.finish();
        	}
        }

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen and returns true to consume the key; all other keys go to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			 this.finish();
			 return true;
		}else {
			return super.onKeyDown(keyCode, event);
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	public void onClick(View v) {
	}
}
