/*
 * First step of several SMS flows: the intent's "type" extra chooses a configuration in onCreate.
 * Type 0 covers a forgotten password, 2 a password change, 1, 3 and 4 rebinding, and 5
 * registration. Each configuration sets the screen texts, the server action, the fixed request
 * parameters and inputKind. submit validates the typed text according to inputKind, and
 * submitRequest then sends every parameter through ApiClient with an SmsAuthCallback while a
 * progress dialog is shown. dismissProgress, showAlert, dismissDialog, responseHandler and some
 * fields are not private, so other classes in the package can reach them.
 */
package com.dorteno.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorteno.DHotelApplication;
import com.dorteno.net.ApiClient;
import com.dorteno.net.DHotelRequestParams;
import com.dorteno.util.PreferenceStore;
import com.dorteno.util.Utils;
import com.dorteno.zsqd61.R;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SMSPublicGetAuthCodeActivity extends Activity {
    private TextView protocolLink;
    private Button goHomeButton;
    private Button rightButton;
    private TextView titleView;
    EditText mobileInput;
    private LinearLayout protocolLayout;
    private CheckBox agreeProtocolBox;
    private TextView inputDescView;
    private TextView restrictView;
    Button submitButton;
    private ProgressDialog progressDialog; 
    private Dialog alertDialog;  
    /**
     * Raw map from parameter name to an Integer or String value; onCreate fills it, submit may add
     * "mobile", and submitRequest turns each value into text with toString.
     */
    private Map params = new HashMap();
    private String titleText = "";
    private String descriptionText = "";
    private String hintText = "";
    private String restrictText = "";
    private String buttonText = "";
    private String requestAction = "";
    String outLimitText = ""; 
    /**
     * Chooses the validation branch in submit; when it is "mobile" it is also used as the
     * parameter key for the typed number.
     */
    private String inputKind = "";
    
    /**
     * Defaults to -1 when the extra is missing; a value matching no case leaves all texts and
     * requestAction as "" and the map empty.
     */
    int type;
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.sms_public_get_auth_code);
        protocolLink = (TextView) this.findViewById(R.id.RegisterProtocol);
        agreeProtocolBox = (CheckBox) this.findViewById(R.id.cbAgreeProtocol);
        // The agreement box starts checked.
        agreeProtocolBox.setChecked(true);
        // Sets the underline flag on the link's paint so its text is drawn underlined.
        protocolLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        submitButton = (Button) this.findViewById(R.id.submitButton);
        mobileInput = (EditText) this.findViewById(R.id.mobileNumber);
        protocolLayout = (LinearLayout) this.findViewById(R.id.linRegistProtocol);
        inputDescView = (TextView) this.findViewById(R.id.inputDescription);
        restrictView = (TextView) this.findViewById(R.id.SMSrestrict);
        
        protocolLink.setOnClickListener(new SmsProtocolClickListener(this));
        
        type = this.getIntent().getIntExtra("type", -1);
        
        switch(type) {
        case 0:
        	protocolLayout.setVisibility(View.GONE);
        	restrictView.setVisibility(View.VISIBLE);
        	titleText = getString(R.string.forgot_psd);
        	descriptionText = getString(R.string.input_number_reset_pass);
        	requestAction = "SMSGETAUTHCODE";
        	outLimitText = getString(R.string.get_auth_out_limit);
        	buttonText = getString(R.string.get_auth_code);
        	hintText = getString(R.string.xml_input_mobile_number);
        	restrictText = getString(R.string.xml_sms_forget_restrict_text);
        	// The forgot-password flow sends its own type value with a userid of 0.
        	params.put("type", type);
            params.put("userid", 0);
            inputKind = "mobile";
            break;
        case 2:
        	protocolLayout.setVisibility(View.GONE);
        	restrictView.setVisibility(View.VISIBLE);
        	titleText = getString(R.string.change_password);
        	descriptionText = getString(R.string.send_pass_to_server);
        	requestAction = "SMSGETAUTHCODE";
        	outLimitText = getString(R.string.get_auth_out_limit);
        	buttonText = getString(R.string.get_auth_code);
        	hintText = getString(R.string.xml_input_pass_rule);
        	restrictText = getString(R.string.xml_sms_change_restrict_text);
        	params.put("type", type);
            // The stored user id is used here, falling back to 0 when none is stored.
            params.put("userid", PreferenceStore.getInt("userid", 0));
            // The field holds a new password in this flow; submit only checks its length.
            inputKind = "password";
            break;
        case 1:
        	protocolLayout.setVisibility(View.GONE);
        	restrictView.setVisibility(View.VISIBLE);
        	// The input field is hidden and inputKind is empty, so submit sends the request
        	// without reading or checking any input.
        	mobileInput.setVisibility(View.GONE);
        	titleText = getString(R.string.rebind);
        	descriptionText = getString(R.string.xml_get_primitive_auth_rebind);
        	requestAction = "SMSGETAUTHCODE";
        	outLimitText = getString(R.string.get_auth_out_limit);
        	buttonText = getString(R.string.get_unbund_auth_code);
        	hintText = getString(R.string.xml_input_mobile_number);
        	restrictText = getString(R.string.xml_sms_restrict_text);
        	// Types 1, 3 and 4 all send type 1 to the server, whatever value came in the intent;
        	// types 3 and 4 are configured identically.
        	params.put("type", 1);
            params.put("userid", PreferenceStore.getInt("userid", 0));
            inputKind = "";
        	break;
        case 3:
        	protocolLayout.setVisibility(View.GONE);
        	restrictView.setVisibility(View.VISIBLE);
        	titleText = getString(R.string.rebind);
        	descriptionText = getString(R.string.xml_get_auth_rebind);
        	requestAction = "SMSGETAUTHCODE";
        	outLimitText = getString(R.string.get_auth_out_limit);
        	buttonText = getString(R.string.get_auth_code);
        	hintText = getString(R.string.xml_input_mobile_number);
        	restrictText = getString(R.string.xml_sms_restrict_text);
        	params.put("type", 1);
            params.put("userid", PreferenceStore.getInt("userid", 0));
            inputKind = "mobile";
        	break;
        case 4:
        	protocolLayout.setVisibility(View.GONE);
        	restrictView.setVisibility(View.VISIBLE);
        	titleText = getString(R.string.rebind);
        	descriptionText = getString(R.string.xml_get_auth_rebind);
        	requestAction = "SMSGETAUTHCODE";
        	outLimitText = getString(R.string.get_auth_out_limit);
        	buttonText = getString(R.string.get_auth_code);
        	hintText = getString(R.string.xml_input_mobile_number);
        	restrictText = getString(R.string.xml_sms_restrict_text);
        	params.put("type", 1);
            params.put("userid", PreferenceStore.getInt("userid", 0));
            inputKind = "mobile";
        	break;
        case 5:
        	// INVISIBLE keeps the agreement row's space in the layout, whereas the other cases
        	// remove it with GONE.
        	protocolLayout.setVisibility(View.INVISIBLE);
        	restrictView.setVisibility(View.GONE);
        	titleText = getString(R.string.new_user_register);
        	descriptionText = getString(R.string.xml_input_mobile_number);
        	// Registration uses a different action and puts nothing in the map here; submit adds
        	// only the "mobile" entry.
        	requestAction = "SMSREGIST";
        	outLimitText = getString(R.string.username_exist);
        	buttonText = getString(R.string.xml_get_password);
        	hintText = getString(R.string.xml_input_mobile_number);
        	restrictText = getString(R.string.xml_sms_restrict_text);
        	inputKind = "mobile";
        	break;
        }
        // These are applied after the switch so the texts chosen above are shown; an unmatched
        // type shows empty strings.
        mobileInput.setHint(hintText);
    	submitButton.setText(buttonText);
    	inputDescView.setText(descriptionText);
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
		// submit disables the button to block repeat requests, so coming back to this screen
		// enables it again.
		submitButton.setEnabled(true);
	}
    public void submit(View v) {
    	String mobile = mobileInput.getText().toString();
    	if("mobile".equals(inputKind)) {
    		// Needs a leading 1, one or more digits from 3 to 8, then nine digits; with no end
    		// anchor and find(), extra trailing text still passes. For example, "13812345678"
    		// matches, while "19912345678" fails at the 9.
    		Pattern p = Pattern.compile("^[1][3-8]+\\d{9}");
    		Matcher m = p.matcher(mobile);
    		if(m.find()){
    			submitButton.setEnabled(false);
    			// inputKind is "mobile" here, so the number is stored under the "mobile" key.
    			params.put(inputKind, mobile);
    			submitRequest();
    		}else{
    			showAlert(getString(R.string.please_input_mobile));
    		}
    	}else if("password".equals(inputKind)) {
    		// Accepts lengths from 6 to 16 inclusive.
    		if(mobile.length()<6||mobile.length()>16){
    			showAlert(getString(R.string.password_must_be_6));
    		}else{
    			submitButton.setEnabled(false);
    			submitRequest();
    		}
    	}else if("".equals(inputKind)) {
    		submitButton.setEnabled(false);
			submitRequest();
    	}
		
		
    }
    /**
     * Created once per activity instance and bound to it.
     */
    Handler responseHandler = new SmsAuthHandler(this);
    private void submitRequest() {
    	// Shows an indeterminate progress dialog with no title; dismissProgress closes it.
    	progressDialog = ProgressDialog.show(this, null, getString(R.string.is_submiting), true);
    	DHotelRequestParams reqParams = new DHotelRequestParams();
        // Copies every map entry into the request as a string, e.g. the Integer 1 becomes "1".
        for(Object key:params.keySet()){
        	reqParams.addParam(key.toString(), params.get(key).toString());
        }	
    	SmsAuthCallback callback = new SmsAuthCallback(this);
        // The network check runs after the dialog is shown and the button disabled, so the offline
        // path has to undo both before alerting.
        if(Utils.isNetworkAvailable(this)){
	        // Sent with the application context rather than this activity.
	        ApiClient.sendRequest(DHotelApplication.getContext(), this.requestAction, reqParams, callback);
        }else{
        	dismissProgress();
        	submitButton.setEnabled(true);
			showAlert(getString(R.string.no_network));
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
     * The dialog cannot be cancelled with back, so only its button, handled by
     * SmsAuthCodeDialogListener, closes it; each call replaces the stored reference.
     */
    public final void showAlert(String string) {
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
		alertBuilder.setMessage(string)
				.setCancelable(false)
				.setPositiveButton(R.string.i_konw, new SmsAuthCodeDialogListener(this));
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
    /**
     * RESULT_OK from a child screen is passed on to this screen's caller before finishing; a
     * result of 101 finishes without setting a result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
        	setResult(RESULT_OK, new Intent());
        	this.finish();
        }else if(resultCode == 101)
        	this.finish();
    }
}
