/*
 * Collects a username and submits it to the "getPass" request; the submit button and a progress
 * dialog guard against repeat submits while the request runs.
 */
package com.dorteno.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dorteno.DHotelApplication;
import com.dorteno.net.ApiClient;
import com.dorteno.net.DHotelRequestParams;
import com.dorteno.util.Utils;
import com.dorteno.zsqd61.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ForgotPassActivity extends Activity {
	Button submitButton;
	private EditText userNameInput;
	ProgressDialog progressDialog;
	private Button rightButton;
	private TextView titleView;
	Button homeButton;

	public void goHome(View view) {
		finish();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because window features cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.forgotpass);

		userNameInput = (EditText) findViewById(R.id.userName);

		submitButton = (Button) findViewById(R.id.submitButton);
		rightButton = (Button) findViewById(R.id.right_btn);
		homeButton = (Button) findViewById(R.id.gohome_btn);
		titleView = (TextView)findViewById(R.id.title_name);
		// The right-hand title-bar button is hidden on this screen.
		rightButton.setVisibility(View.GONE);
		titleView.setText(getResources().getString(R.string.forgot_psd));
	}
	protected void onResume(){
		super.onResume();
		
		// submit disables the button, so coming back to this screen makes it usable again.
		submitButton.setEnabled(true);
	}
	public void submit(View view) {
		String userName = userNameInput.getText().toString();
		// new wait ring
		if (userName.length() != 0) {
			submitButton.setEnabled(false);
			progressDialog = ProgressDialog.show(this, null, 
					getResources().getString(R.string.is_submiting), true);
			try {
				// UTF-8 is always supported, but if encoding failed, the name would be sent as
				// typed.
				userName = URLEncoder.encode(userName, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			DHotelRequestParams params = new DHotelRequestParams();
			params.addParam("username", userName);

			// Given the activity so that it can act on this screen once the response arrives.
			ForgotPassCallback listener = new ForgotPassCallback(this);
			if (Utils.isNetworkAvailable(this)) {
				ApiClient.sendRequest(this, "getPass", params, listener);

			} else {
				// Offline, the dialog and the disabled button are undone at once, because no
				// callback will run.
				progressDialog.dismiss();
				submitButton.setEnabled(true);
				Toast.makeText(this, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(DHotelApplication.getContext(), getResources().getString(R.string.valid_username), Toast.LENGTH_SHORT).show();
		}
	}

}
