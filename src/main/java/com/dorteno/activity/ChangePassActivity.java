/*
 * Collects the current password and a new one typed twice, checks them on the device, and sends
 * the encrypted pair in an "UPDATEPASS" request. submit disables the button and shows a progress
 * dialog before building the request. It then hands the result to a ChangePassCallback made with
 * this activity. onResume enables the button again, and so does the no-network branch.
 */
package com.dorteno.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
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

public class ChangePassActivity extends Activity {

	private Button rightButton;
	private TextView titleView;
	private Button homeButton;

	private EditText oldPassword;

	private EditText newPassword;

	private EditText confirmPassword;

	private String userId;

	private String token;

	private SharedPreferences prefs;

	private String encryptedPass;

	private CryptoUtil cipher = new CryptoUtil();
	ProgressDialog progressDialog;
	Button submitButton;

	public void goHome(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.change_password);

		oldPassword = (EditText) findViewById(R.id.currentPass);
		newPassword = (EditText) findViewById(R.id.newPass);
		confirmPassword = (EditText) findViewById(R.id.confirmNewPass);
		submitButton = (Button) findViewById(R.id.submitButton);

		rightButton = (Button) this.findViewById(R.id.right_btn);
		homeButton = (Button) this.findViewById(R.id.gohome_btn);
		titleView = (TextView) this.findViewById(R.id.title_name);
		
		rightButton.setVisibility(View.GONE);
		titleView.setText(getResources().getString(R.string.change_password));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		submitButton.setEnabled(true);
	}

	public void submit(View v) {
		String old = oldPassword.getText().toString();
		String newPass = newPassword.getText().toString();
		String confirmPass = confirmPassword.getText().toString();

		// The checks run in order and only the first that fails shows a toast. Example: old "abc"
		// with new and confirm both "12345" passes the empty check and fails the 6-character rule.
		if ((old.length() == 0) || (newPass.length() == 0)
				|| (confirmPass.length() == 0)) {
			Toast.makeText(DHotelApplication.getContext(),
					getResources().getString(R.string.empty_password),
					Toast.LENGTH_SHORT).show();
		} else if (newPass.length() < 6) {
			Toast.makeText(DHotelApplication.getContext(),
					getResources().getString(R.string.password_must_be_6),
					Toast.LENGTH_LONG).show();
		} else if (!newPass.equals(confirmPass)) {
			Toast.makeText(
					DHotelApplication.getContext(),
					getResources().getString(R.string.enter_again_password),
					Toast.LENGTH_SHORT).show();
		} else {
			// The button stays disabled while the request is out, so repeated taps cannot send it
			// twice.
			submitButton.setEnabled(false);
			progressDialog = ProgressDialog.show(this, null, getResources().getString(R.string.is_submiting),
					true);
			try {
				// Old and new passwords are joined with ':'. The generated seed is split on '|'.
				// Its first part is the AES key, and its second part is appended after the
				// ciphertext.
				String pass = old + ":" + newPass;
				String seckey = CryptoUtil.generateSeed();
				String[] arr = seckey.split("\\|");
				String tmp = cipher.encryptAes(pass, arr[0]);
				encryptedPass = tmp + arr[1];
			} catch (Exception e) {
				e.printStackTrace();
			}
			DHotelRequestParams pkg = new DHotelRequestParams();
			prefs = DHotelApplication.getContext().getSharedPreferences("DHotel",
					MODE_PRIVATE);

			// A missing user id becomes "0" and a missing token becomes "".
			userId = String.valueOf(PreferenceStore.getInt("userid", 0));
			token = PreferenceStore.getString("token", "");
			pkg.addParam("token", token);
			// ptype is always sent as "2".
			pkg.addParam("ptype", "2");
			pkg.addParam("aesstr", encryptedPass);
			pkg.addParam("userid", userId);
			
			ChangePassCallback changePassCallback = new ChangePassCallback(this);

			if (Utils.isNetworkAvailable(this)) {
				ApiClient.sendRequest(
						DHotelApplication.getContext(), "UPDATEPASS", pkg,
						changePassCallback);
			} else {
				// With no network the dialog is dismissed and the button is enabled again, so the
				// user can retry.
				progressDialog.dismiss();
				submitButton.setEnabled(true);
				Toast.makeText(DHotelApplication.getContext(),
						getResources().getString(R.string.no_network),
						Toast.LENGTH_SHORT).show();
			}

		}
	}

}
