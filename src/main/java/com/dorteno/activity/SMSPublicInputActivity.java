/*
 * Second step of the SMS flows: it takes the "mobile" and "type" extras and collects the code the
 * user typed. The type chooses the server action: CHECKAUTHCODEBYPHONE for 0, SMUPDATEPASS for 2,
 * SMSCHECKAUTHCODE for 1, SMSBIND for 3 and 4, and SMSCONFIRMREG for 5. onCreate puts the fixed
 * parameters in a map. submit adds the typed value under codeKey and sends every entry with an
 * SmsInputResponseCallback. showAlert passes a success flag and a JSON object to
 * SmsInputResultDialogListener, which reacts when the alert's button is tapped.
 */
package com.dorteno.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dorteno.DHotelApplication;
import com.dorteno.net.ApiClient;
import com.dorteno.net.DHotelRequestParams;
import com.dorteno.util.EventReporter;
import com.dorteno.util.PreferenceStore;
import com.dorteno.util.Utils;
import com.dorteno.zsqd61.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SMSPublicInputActivity extends Activity {
    private Button goHomeButton;
    private Button rightButton;
    private TextView titleView;
    EditText codeInput;
    private TextView descView;
    private TextView restrictView;
    /**
     * Holds the "mobile" extra as given; in type 2 this value is sent under "password".
     */
    String mobile="";
    /**
     * The parameter name for the typed text: "authcode" in every case except type 5, where it is
     * "password".
     */
    private String codeKey;
    Button submitButton;
    private ProgressDialog progressDialog; 
    private Dialog alertDialog;
    private Map params = new HashMap();
    private String titleText = "";
    private String descText = "";
    private String hintText = "";
    private String restrictText = "";
    private String buttonText = "";
    private String requestAction = "";
    String failText = ""; 
    String successText = "";
    
    int type;
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.sms_public_input);
        // If the extra is absent this becomes null, replacing the "" default.
        mobile = this.getIntent().getStringExtra("mobile");
        submitButton = (Button) this.findViewById(R.id.submitButton);
        codeInput = (EditText) this.findViewById(R.id.mobileNumber);
        descView = (TextView)this.findViewById(R.id.inputDescription);
        restrictView = (TextView)this.findViewById(R.id.SMSrestrict);
        
        // Defaults to -1; a value matching no case leaves the texts and requestAction empty and
        // codeKey null.
        type = this.getIntent().getIntExtra("type", -1);
        
        switch(type) {
        case 0:
        	// Every case hides the restriction text with INVISIBLE, which keeps its space in the
        	// layout.
        	restrictView.setVisibility(View.INVISIBLE);
        	titleText = getString(R.string.forgot_psd);
        	descText = getString(R.string.xml_input_code_finish_reset);
        	requestAction = "CHECKAUTHCODEBYPHONE";
        	failText = getString(R.string.verify_fail);
        	successText = getString(R.string.password_reset_successfully);
        	buttonText = getString(R.string.determine);
        	hintText = getString(R.string.xml_input_auth_code);
        	restrictText = getString(R.string.xml_sms_restrict_text);
        	params.put("mobile", mobile);
            codeKey = "authcode";
            break;
        case 2:
        	restrictView.setVisibility(View.INVISIBLE);
        	titleText = getString(R.string.change_password);
        	descText = getString(R.string.xml_input_code_finish_reset);
        	requestAction = "SMUPDATEPASS";
        	failText = getString(R.string.verify_fail);
        	successText = getString(R.string.password_reset_successfully);
        	buttonText = getString(R.string.determine);
        	hintText = getString(R.string.xml_input_auth_code);
        	restrictText = getString(R.string.xml_sms_restrict_text);
        	// In the password-change flow the value passed as "mobile" is sent as the new
        	// password.
        	params.put("password", mobile);
            params.put("userid", PreferenceStore.getInt("userid", 0));
            codeKey = "authcode";
            break;
        case 1:
        	restrictView.setVisibility(View.INVISIBLE);
        	titleText = getString(R.string.rebind);
        	descText = getString(R.string.xml_input_code_to_unbund);
        	requestAction = "SMSCHECKAUTHCODE";
        	failText = getString(R.string.verify_fail);
        	successText = getString(R.string.password_reset_successfully);
        	buttonText = getString(R.string.xml_commit_01);
        	hintText = getString(R.string.xml_input_auth_code);
        	restrictText = getString(R.string.xml_sms_restrict_text);
        	// The unbind check sends only the stored user id and the typed code.
        	params.put("userid", PreferenceStore.getInt("userid", 0));
            codeKey = "authcode";
        	break;
        case 3:
        	restrictView.setVisibility(View.INVISIBLE);
        	titleText = getString(R.string.rebind);
        	descText = getString(R.string.xml_input_code_finish_bind);
        	requestAction = "SMSBIND";
        	failText = getString(R.string.verify_fail);
        	successText = getString(R.string.bind_successfully);
        	buttonText = getString(R.string.xml_commit_01);
        	hintText = getString(R.string.xml_input_auth_code);
        	restrictText = getString(R.string.xml_sms_restrict_text);
        	params.put("userid", PreferenceStore.getInt("userid", 0));
        	// Types 3 and 4 are configured identically and send the number to bind as "newmobile".
        	params.put("newmobile", mobile);
            codeKey = "authcode";
        	break;
        case 4:
        	restrictView.setVisibility(View.INVISIBLE);
        	titleText = getString(R.string.rebind);
        	descText = getString(R.string.xml_input_code_finish_bind);
        	requestAction = "SMSBIND";
        	failText = getString(R.string.verify_fail);
        	successText = getString(R.string.bind_successfully);
        	buttonText = getString(R.string.xml_commit_01);
        	hintText = getString(R.string.xml_input_auth_code);
        	restrictText = getString(R.string.xml_sms_restrict_text);
        	params.put("userid", PreferenceStore.getInt("userid", 0));
        	params.put("newmobile", mobile);
            codeKey = "authcode";
        	break;
        case 5:
        	restrictView.setVisibility(View.INVISIBLE);
        	titleText = getString(R.string.new_user_register);
        	descText = getString(R.string.xml_input_pass_finish_regist);
        	requestAction = "SMSCONFIRMREG";
        	failText = getString(R.string.verify_fail);
        	successText = getString(R.string.register_success);
        	buttonText = getString(R.string.determine);
        	hintText = getString(R.string.xml_input_auth_code);
        	restrictText = getString(R.string.xml_sms_restrict_text);
        	params.put("mobile", mobile);
            // In registration the typed value is sent as "password" and not as "authcode".
            codeKey = "password";
        	break;
        }
    	
    	codeInput.setHint(hintText);
    	submitButton.setText(buttonText);
    	descView.setText(descText);
    	restrictView.setText(restrictText);

    	rightButton = (Button) findViewById(R.id.right_btn);
    	goHomeButton = (Button) findViewById(R.id.gohome_btn);
    	titleView = (TextView) findViewById(R.id.title_name);
    	rightButton.setVisibility(View.GONE);
    	titleView.setText(titleText);
    }
    
    @Override
	protected void onResume() {
		super.onResume();
		submitButton.setEnabled(true);
	}
	public void submit(View v) {
    	if(codeInput.getText().toString().length()==0){//验证码
    		// The empty-input alert carries no success flag and no JSON.
    		showAlert(getString(R.string.xml_input_verify_code), false, null);
    	}else{
    		// Putting under the same key replaces any code from an earlier attempt, so a retry
    		// sends only the latest input.
    		params.put(codeKey, codeInput.getText().toString());
    		submitButton.setEnabled(false);
    		progressDialog = ProgressDialog.show(this, null, getString(R.string.is_submiting), true);
        	DHotelRequestParams reqParams = new DHotelRequestParams();
            for(Object key:params.keySet()){
            	reqParams.addParam(key.toString(), params.get(key).toString());
            }	
        	// The callback gets this activity; the progress dialog stays open until something
        	// calls dismissProgress.
        	SmsInputResponseCallback callback = new SmsInputResponseCallback(this);
            if(Utils.isNetworkAvailable(this)){
            	ApiClient.sendRequest(DHotelApplication.getContext(), this.requestAction, reqParams, callback);
            	// The event is reported right after the request is sent, without waiting for its
            	// reply.
            	if(this.requestAction.equals("SMSCHECKAUTHCODE"))//统计解绑时_回传验证码
            		EventReporter.report(getApplicationContext(), "mb", "RE02", "", "", "");
            }else{
            	dismissProgress();
            	submitButton.setEnabled(true);
            	showAlert(getString(R.string.no_network), false, null);
            }
    	}	
    }
	
	/**
	 * Created once per activity instance and bound to it.
	 */
	Handler responseHandler = new RegisterFailHandler(this);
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
     * Not cancelable, so the listener, which gets the success flag and JSON, decides what a tap on
     * the button does.
     */
    public final void showAlert(String message,Boolean isSuccess,JSONObject json) {
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
		alertBuilder.setMessage(message)
				.setCancelable(false)
				.setPositiveButton(R.string.i_konw, new SmsInputResultDialogListener(this, isSuccess, json));
		alertDialog = alertBuilder.create();
		alertDialog.show();
	}
    /**
     * Any exception from dismiss is printed and ignored, and the field is cleared so a second call
     * does nothing.
     */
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
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both outcomes are passed up to this screen's caller; unlike the first step, a 101 is
        // forwarded with setResult before finishing.
        if (resultCode == RESULT_OK) {
        	setResult(RESULT_OK, new Intent());
        	this.finish();
        }else if(resultCode == 101) {
        	this.setResult(101, new Intent());
        	this.finish();
        }
    }
}
