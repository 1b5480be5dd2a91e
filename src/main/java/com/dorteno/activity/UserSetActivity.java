/*
 * Account settings screen with two option rows and a logout button. Each is wired to its own
 * listener class, which is given this activity. getAuthCode sends the stored user id to the server
 * as an SMSCHECKUSER request and shows a progress dialog while it waits. The activity also holds
 * the progress and alert dialogs and offers package-visible helpers to dismiss them. Any child
 * activity returning RESULT_OK sends the user to LogInActivity and closes this screen.
 */
package com.dorteno.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorteno.DHotelApplication;
import com.dorteno.net.ApiClient;
import com.dorteno.net.DHotelRequestParams;
import com.dorteno.util.PreferenceStore;
import com.dorteno.util.Utils;
import com.dorteno.zsqd61.R;

public class UserSetActivity extends Activity {
	
	private Button rightButton;
	private Button gohomeButton;
	private TextView titleText;
	RelativeLayout changePassLayout,anewBindLayout;
	private Dialog alertDialog;
	private Button logoutButton;
	ProgressDialog progressDialog;
	
	/*check the user on the server*/
	void getAuthCode(int type) {
		// The progress dialog is shown before the network check, so the offline branch must
		// dismiss it again.
		progressDialog = ProgressDialog.show(this, null, getString(R.string.is_submiting), true);
		DHotelRequestParams params = new DHotelRequestParams();
		// When no user id is stored, "0" is sent.
		params.addParam("userid", String.valueOf(PreferenceStore.getInt("userid", 0)));
		BindAuthCodeCallback callback = new BindAuthCodeCallback(this, type);
		if (Utils.isNetworkAvailable(this)) {
			ApiClient.sendRequest(DHotelApplication.getContext(), "SMSCHECKUSER", params, callback);
		} else {
			// When offline, both rows are re-enabled so they can be tapped again, and the
			// no-network alert is shown.
			dismissProgress();
			changePassLayout.setEnabled(true);
			anewBindLayout.setEnabled(true);
			showAlert(getString(R.string.no_network));
		}
	}
	
	final void dismissProgress() {
		try {
			// Clearing the field after dismiss makes a second call a no-op. Exceptions thrown by
			// dismiss are only printed.
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/*show dialog*/
	public final void showAlert(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(msg).setCancelable(false).setPositiveButton(
				R.string.i_konw, new UserSetDialogListener(this));
		// Each call replaces alertDialog. dismissAlert only reaches the most recently shown
		// dialog.
		alertDialog = builder.create();
		alertDialog.show();
	}
	
	final void dismissAlert() {
		try {
			if (alertDialog != null) {
				alertDialog.dismiss();
				alertDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/*go to home*/
	public void goHome(View v){
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The request code is ignored; any RESULT_OK leads to the login screen.
		if(resultCode==Activity.RESULT_OK){
			startActivity(new Intent(this, LogInActivity.class));
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.user_center);
		
		changePassLayout=(RelativeLayout)findViewById(R.id.changePass);
		anewBindLayout=(RelativeLayout)findViewById(R.id.anewBind);
		logoutButton=(Button)findViewById(R.id.logout);
		
		changePassLayout.setOnClickListener(new UserSetEmailBindListener(this));
		anewBindLayout.setOnClickListener(new UserSetPhoneBindListener(this));
		logoutButton.setOnClickListener(new LogOutClickListener(this));
		
		rightButton = (Button) findViewById(R.id.right_btn);
		gohomeButton=(Button)findViewById(R.id.gohome_btn);
		titleText=(TextView) findViewById(R.id.title_name);
		
		// Only the right button is hidden. gohomeButton is looked up but gets no listener here,
		// and goHome simply finishes.
		rightButton.setVisibility(View.GONE);
		titleText.setText(R.string.set_account);
	}
}
