/*
 * Sets the current password, a security question and its answer for the logged-in user and sends
 * them to the "GetPassSet" request. The password is AES-encrypted with a freshly generated seed,
 * and the question and answer are URL-encoded. The user id and token come from the stored
 * preferences.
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
import com.dorteno.util.CryptoUtil;
import com.dorteno.util.PreferenceStore;
import com.dorteno.util.Utils;
import com.dorteno.zsqd61.R;

import java.net.URLEncoder;

public class GetPassSetActivity extends Activity {
	Button submitButton;
	private EditText currentPassInput;
	private EditText questionInput;
	private EditText answerInput;
	private String encryptedPass;
	ProgressDialog progressDialog;
	private Button rightButton;
	private String userId;
	private String token;
	private TextView titleView;
	private CryptoUtil cryptoUtil = new CryptoUtil();
	Button homeButton;

	public void goHome(View view) {
		finish();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be called before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.get_pass_set);

		currentPassInput = (EditText) findViewById(R.id.currentPass);
		questionInput = (EditText) findViewById(R.id.question);
		answerInput = (EditText) findViewById(R.id.answer);
		submitButton = (Button) findViewById(R.id.submitButton);
		rightButton = (Button) findViewById(R.id.right_btn);
		homeButton = (Button) findViewById(R.id.gohome_btn);
		titleView = (TextView)findViewById(R.id.title_name);
		rightButton.setVisibility(View.GONE);
		titleView.setText(getResources().getString(R.string.password_setting));
	}
	protected void onResume(){
		super.onResume();
		submitButton.setEnabled(true);
	}
	public void submit(View view) {

		String currentPass = currentPassInput.getText().toString();
		String question = questionInput.getText().toString();
		String answer = answerInput.getText().toString();
		// All three fields must be non-empty; otherwise only a toast is shown.
		if (currentPass.length() != 0 && question.length() != 0 && answer.length() != 0) {
			// new wait ring
			submitButton.setEnabled(false);
			progressDialog = ProgressDialog.show(this, null, 
					getResources().getString(R.string.is_submiting), true);

			// If any step in this block throws, the request is still sent: encryptedPass keeps its
			// earlier value (null on the first try), and the question and answer may stay
			// unencoded.
			try {
				// generateSeed() returns two parts separated by '|'. The first is the encryption key,
				// and the second is appended to the ciphertext.
				String[] key = CryptoUtil.generateSeed().split("\\|");

				encryptedPass = cryptoUtil.encryptAes(currentPass, key[0]) + key[1];

				// Encoded after encryption, so only the question and answer are URL-encoded; the
				// password is not.
				question = URLEncoder.encode(question, "UTF-8");
				answer = URLEncoder.encode(answer, "UTF-8");

			} catch (Exception e) {
				e.printStackTrace();
			}
			DHotelRequestParams params = new DHotelRequestParams();
			// Defaults are 0 for the user id and an empty token when nothing is stored.
			userId = String.valueOf(PreferenceStore.getInt("userid", 0));
			token = PreferenceStore.getString("token", "");
			params.addParam("aesstr", encryptedPass);
			params.addParam("question", question);
			params.addParam("answer", answer);
			params.addParam("userid", userId);
			params.addParam("token", token);

			GetPassSetCallback listener = new GetPassSetCallback(this);
			if (Utils.isNetworkAvailable(this)) {
				ApiClient.sendRequest(DHotelApplication.getContext(), "GetPassSet", params, listener);
			} else {
				// Offline, the dialog is closed and the button re-enabled here, because no
				// callback will run.
				progressDialog.dismiss();
				submitButton.setEnabled(true);
				Toast.makeText(DHotelApplication.getContext(), getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(DHotelApplication.getContext(),getResources().getString(R.string.psd_qus_ans_not_null), Toast.LENGTH_SHORT).show();
		}
	}

}
