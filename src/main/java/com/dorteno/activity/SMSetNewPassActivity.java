/*
 * Final step of the password reset flow: it takes the "mobile" and "authcode" extras and asks for
 * a new password twice. When the checks pass, it sends SMSUPDATEPASS with the code, the password
 * and the number. The reply is handled by a SetNewPassResponseCallback holding this activity.
 * Alerts close through a SetNewPassDialogListener.
 */
package com.dorteno.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dorteno.DHotelApplication;
import com.dorteno.net.ApiClient;
import com.dorteno.net.DHotelRequestParams;
import com.dorteno.util.Utils;
import com.dorteno.zsqd61.R;

public class SMSetNewPassActivity extends Activity {
	private String mobile;
	private String authCode;
    private Button goHomeButton;
    private Button rightButton;
    private EditText passwordInput; 
    private EditText confirmInput; 
    private TextView titleView;
    Button submitButton;
    private ProgressDialog progressDialog; 
    Dialog alertDialog;
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.sms_set_new_pass);
        passwordInput = (EditText) this.findViewById(R.id.password);
        confirmInput = (EditText) this.findViewById(R.id.confirmPassword);
        submitButton = (Button) this.findViewById(R.id.submitButton);
        // Both extras are sent exactly as received; either is null when missing from the intent.
        mobile = this.getIntent().getStringExtra("mobile");
        authCode = this.getIntent().getStringExtra("authcode");

    	rightButton = (Button) findViewById(R.id.right_btn);
    	goHomeButton = (Button) findViewById(R.id.gohome_btn);
    	titleView = (TextView) findViewById(R.id.title_name);
    	rightButton.setVisibility(View.GONE);
    	titleView.setText(R.string.set_pass);
    	
    }
    @Override
	protected void onResume() {
		super.onResume();
		submitButton.setEnabled(true);
		// Besides enabling the button again, resuming also closes any progress dialog still open.
		dismissProgress();
	}
	public void submit(View v) {
    	String pass = passwordInput.getText().toString();
    	String confirmPass = confirmInput.getText().toString();
    	// The checks run in order and only the first failure is shown: either field empty, then a
    	// length outside 6 to 16, then a mismatch. For example, "abc" and "abc" give the length
    	// alert, while "abcdef" and "abcdeg" give the mismatch alert.
    	if(pass.length()==0||confirmPass.length()==0){
			showAlert(getString(R.string.set_input_pass));
    	}else if(pass.length()<6||pass.length()>16){
    		showAlert(getString(R.string.password_must_be_6));
    	}else if(!pass.equals(confirmPass)){
    		showAlert(getString(R.string.enter_again_password));
    	}else{
    		// The button is disabled before sending so a second tap cannot start another request;
    		// the offline path enables it again.
    		submitButton.setEnabled(false);
    		progressDialog = ProgressDialog.show(this, null, getString(R.string.is_submiting), true);
        	DHotelRequestParams reqParams = new DHotelRequestParams();
        	reqParams.addParam("authcode", authCode);
        	reqParams.addParam("password", pass);
        	reqParams.addParam("mobile", mobile);
        	SetNewPassResponseCallback callback = new SetNewPassResponseCallback(this);
            // The network check comes after the progress dialog is shown, so the offline path
            // closes it before alerting.
            if(Utils.isNetworkAvailable(this)){
            	ApiClient.sendRequest(DHotelApplication.getContext(), "SMSUPDATEPASS", reqParams, callback);
            }else{
            	dismissProgress();
            	submitButton.setEnabled(true);
            	showAlert(getString(R.string.no_network));
            }
    	}
		
    }
    /**
     * Clearing the field makes repeated calls do nothing; any exception from dismiss is printed
     * and swallowed.
     */
    final void dismissProgress() {
		try {
			if(progressDialog != null){
				progressDialog.dismiss();
				progressDialog = null;
			}	
		} catch(Exception e){
			e.printStackTrace();
		}
	}
    /**
     * Not cancelable, so only the button handled by SetNewPassDialogListener closes the alert;
     * each call replaces the stored dialog.
     */
    public final void showAlert(String string) {
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
		alertBuilder.setMessage(string)
				.setCancelable(false)
				.setPositiveButton(R.string.i_konw, new SetNewPassDialogListener(this));
		alertDialog = alertBuilder.create();
		alertDialog.show();
	}
    final void dismissDialog() {
		try {
			if(alertDialog != null){
				alertDialog.dismiss();
				alertDialog = null;
			}
		} catch(Exception e){
			e.printStackTrace();
		}
	}
    public void goHome(View v) {
    	this.finish();
    }
}
