/*
 * Provides a feedback form with a content box and an address/title box. onClick handles the home,
 * submit and cancel buttons. Submit requires non-empty trimmed content, URL-encodes both fields,
 * and reads the token and user id from the "DHotel" preferences. It then sends "saveleaveword"
 * with a FeedCallback holding a message (what = 62), and shows a cancelable progress dialog. When
 * offline, the same what = 62 message goes straight to the handler, so both paths reach the
 * handler with one code. showResultDialog shows a titled result box whose button and dismissal
 * listeners are built with the activity.
 */
package com.dorteno.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dorteno.net.ApiClient;
import com.dorteno.net.DHotelRequestParams;
import com.dorteno.util.Utils;
import com.dorteno.zsqd61.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 用户反馈功能
 */
public class FeedActivity extends Activity implements View.OnClickListener{
	private   EditText contentEdit;
	private Button gohomeButton;
	private Button submitButton;
	private Button cancelButton;

	ProgressDialog progressDialog;
	 android.app.AlertDialog alertDialog;
	private String content;
	private  EditText addressEdit;
	private String address;
	private Button orderNumButton,rightButton;
	private TextView titleView;
	Handler handler = new FeedHandler(this);

	// 提交结果提示框
	static void showResultDialog(FeedActivity activity, String title, String message) {
		// The dismiss listener is attached after show(), but it still fires because dismissal
		// happens later.
		AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
				.setNegativeButton(activity.getResources().getString(R.string.i_know), new FeedDialogClickListener(activity)).create();
		dialog.show();
		dialog.setOnDismissListener(new FeedDialogDismissListener(activity));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gohome_btn:
			finish();
			break;
		case R.id.submit_comment:
			
			content=contentEdit.getText().toString().trim();
			address=addressEdit.getText().toString().trim();
			// Only the content must be non-empty, and the address may be blank.
			if(!"".equals(content)){
				Message msg = handler.obtainMessage();
				msg.what = 62;	
				
				DHotelRequestParams params = new DHotelRequestParams();
				String userid="";
				String  token = "";
				String encodedContent = "";
				String encodedTitle = "";
				try {
					// Spaces become '+' and reserved characters become percent escapes; for
					// example, "a b&c" encodes to "a+b%26c".
					encodedContent = URLEncoder.encode(content,"utf-8");
				    encodedTitle = URLEncoder.encode(address,"utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				
				Utils.log();	
				
				getApplication();
				SharedPreferences prefs = getSharedPreferences("DHotel", Activity.MODE_PRIVATE);
				token=prefs.getString("token", "");
				int userId  = 0;
				// If no user id is stored, the default 0 is kept and sent as "0".
				userId = prefs.getInt("userid", userId);
				userid =Integer.valueOf(userId).toString();
				Utils.log();	
				
				params.addParam("userid", userid);
				params.addParam("title", encodedTitle);
				params.addParam("memo", encodedContent);
				params.addParam("token", token);
				FeedCallback callback = new FeedCallback(this, msg);
				if(Utils.isNetworkAvailable(this)){
					ApiClient.sendRequest(this, "saveleaveword", params, callback);
				    // The dialog is created after the request is handed off; because it is
				    // cancelable, the back key can dismiss it while the request is still pending.
				    progressDialog = new ProgressDialog(this);
					progressDialog.setCancelable(true);
					progressDialog.setMessage(getApplicationContext().getResources().getString(R.string.submit_feedback_please_wait));
					progressDialog
							.setIndeterminate(true);
					progressDialog.show();
				}else{
					Utils.log();	
					// When offline, the message goes straight to the handler, so it handles both
					// outcomes through the same what code.
					msg.what = 62;
			    	handler.sendMessage(msg);
			    	
				}

			
			}else{
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.data_not_null), Toast.LENGTH_SHORT).show();

			}
			break;
		case R.id.cancel_comment:
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.feed_content);
		rightButton = (Button) findViewById(R.id.right_btn);
		titleView = (TextView) findViewById(R.id.title_name);
		orderNumButton = (Button) findViewById(R.id.myordernum_btn);
		orderNumButton.setVisibility(View.GONE);
		titleView.setText(getResources().getString(R.string.opt_feedback));
		rightButton.setVisibility(View.GONE);
		gohomeButton = (Button) findViewById(R.id.gohome_btn);
		// The home button is wired here through this listener, not through a layout attribute.
		gohomeButton.setOnClickListener(this);
		
		contentEdit = (EditText) findViewById(R.id.feedback_content);
		addressEdit = (EditText) findViewById(R.id.user_address);
		cancelButton = (Button) findViewById(R.id.cancel_comment);
		submitButton = (Button) findViewById(R.id.submit_comment);
		cancelButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

}
