/*
 * Shows the security question passed in the starting intent and submits the typed answer, with the
 * username and user id from the same intent, to the "ANSWERISRIGHI" request. The button and a
 * progress dialog block repeat submits until the answer comes back or the device is found to be
 * offline.
 */
package com.dorteno.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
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

import java.net.URLEncoder;

public class GetPassActivity extends Activity {
	Button submitButton;
	private TextView questionView;
	private EditText answerInput;
	String username;
	private String encodedAnswer;
	ProgressDialog progressDialog;
	private Button rightButton;
	private String userId;
	private TextView titleView;
	Button homeButton;


	public void goHome(View view) {
		finish();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be called before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.getpass);
		questionView = (TextView) findViewById(R.id.question);
		answerInput = (EditText) findViewById(R.id.answer);

		Intent intent = getIntent();
		// The extras must contain "question", "username" and "userid"; a missing key yields null
		// here and toString then throws.
		questionView.setText(intent.getExtras().get("question").toString());
		username = intent.getExtras().get("username").toString();
		userId = intent.getExtras().get("userid").toString();
		submitButton = (Button) findViewById(R.id.submitButton);
		rightButton = (Button) findViewById(R.id.right_btn);
		homeButton = (Button) findViewById(R.id.gohome_btn);
		titleView = (TextView)findViewById(R.id.title_name);
		rightButton.setVisibility(View.GONE);
		titleView.setText(getResources().getString(R.string.find_psd));
	}
	protected void onResume(){
		super.onResume();
		submitButton.setEnabled(true);
	}
	public void submit(View view) {
		// An empty answer only shows a toast and sends nothing.
		if (answerInput.getText().toString().length() != 0) {
			// new wait ring
			submitButton.setEnabled(false);
			progressDialog = ProgressDialog.show(this, null, getResources().getString(R.string.is_submiting), true);

			// Starts as the plain name, so it is still sent unencoded if the encoding below
			// throws.
			String encodedUsername = username;
			try {
				encodedAnswer = URLEncoder.encode(answerInput.getText()
						.toString(), "UTF-8");
				// The field keeps the plain value, so each submit encodes the username once.
				encodedUsername = URLEncoder.encode(username, "UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			DHotelRequestParams params = new DHotelRequestParams();
			params.addParam("answer", encodedAnswer);
			params.addParam("username", encodedUsername);
			// The user id is sent as it came from the intent, without URL encoding.
			params.addParam("userid", userId);
			
			GetPassCallback listener = new GetPassCallback(this);
			if (Utils.isNetworkAvailable(this)) {
				ApiClient.sendRequest(DHotelApplication.getContext(), "ANSWERISRIGHI", params, listener);
			} else {
				// Offline, the dialog is closed and the button re-enabled here, since no callback
				// will run.
				progressDialog.dismiss();
				submitButton.setEnabled(true);
				Toast.makeText(DHotelApplication.getContext(), getResources()
						.getString(R.string.no_network), 1000).show();
			}
		} else {
			Toast.makeText(DHotelApplication.getContext(), getResources()
					.getString(R.string.answer_right), Toast.LENGTH_SHORT).show();
		}
	}

}
