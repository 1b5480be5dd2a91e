/*
 * Login screen that checks the username and password, encrypts them into one "aesstr" parameter
 * and sends a "LOGIN" request through ApiClient, with the reply handled by LoginCallback. While
 * waiting, the submit button is disabled and a progress dialog is shown; onResume re-enables the
 * button. When opened with the extra "fromMessageActivity" equal to "fromMSG", leaving by the home
 * button or the back key sets result code 102 with an intent naming MessageActivity. Registration
 * starts SMSPublicGetAuthCodeActivity for a result and reports event counters.
 */
package com.dorteno.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dorteno.DHotelApplication;
import com.dorteno.database.ProductDbHelper;
import com.dorteno.net.ApiClient;
import com.dorteno.net.DHotelRequestParams;
import com.dorteno.util.CryptoUtil;
import com.dorteno.util.EventReporter;
import com.dorteno.util.Utils;
import com.dorteno.zsqd61.R;

import java.net.URLEncoder;

/*
 *登录页面 
 */
public class LogInActivity extends Activity {
	
	/**
	 * Instance used for encryptAes; the key seed comes from the static CryptoUtil.generateSeed.
	 */
	private CryptoUtil cryptoHelper=new CryptoUtil();
	
	private Button rightButton,homeButton;
	
	private TextView titleView ;
	
	Button submitButton;
	
	private TextView forgotPasswordView,protocolView;
	
	private EditText userNameInput,passwordInput;
	
	/**
	 * Result code set for the caller when this screen was opened from the message screen.
	 */
	public static int resultCodeToMessage = 102;
	
	private CheckBox agreeProtocolBox;
	
	private String userNameText=null;
	
	private String passwordText=null;
	
	/**
	 * Ciphertext plus seed suffix from the latest attempt; it keeps its earlier value, or null, if
	 * encryption throws.
	 */
	private String aesstr=null;
	
	CheckBox rememberMeBox;
	
	ProgressDialog progressDialog;
	
	String source = "";
	
	Handler loginHandler = new LoginHandler(this);
	
   /**
    * 返回
    */
	public void goHome(View v) {
		finish();
		// source is "" by default or null when the extra is missing; neither equals "fromMSG".
		if("fromMSG".equals(source)){
			Intent intent = new Intent(this,MessageActivity.class);
			this.setResult(resultCodeToMessage, intent);
		}
	}
	
	
	
	public void login(View v) {
		
		userNameText = userNameInput.getText().toString();
		
		passwordText = passwordInput.getText().toString();
		
		// Checks run in order: either field empty, username longer than 15 characters, password
		// shorter than 6; for example "abc" with "12345" shows the short-password message.
		if(userNameText.length()==0||passwordText.length()==0){ 

	            Toast.makeText(DHotelApplication.getContext(), R.string.login_username_pass_no, Toast.LENGTH_SHORT).show();
		
		}else if(userNameText.length()>15){
			
			Toast.makeText(DHotelApplication.getContext(), R.string.login_username_5, Toast.LENGTH_SHORT).show();
			
		}else if(passwordText.length()<6){
			
			Toast.makeText(DHotelApplication.getContext(), R.string.login_pas_6, Toast.LENGTH_SHORT).show();
			
		}else{
            
	        // Disabled to block repeated taps; it is re-enabled in the offline branch below or in
	        // onResume.
	        submitButton.setEnabled(false);
            
			progressDialog = ProgressDialog.show(this, null, getString(R.string.login_ing), true);
			
            try{
            	// Only the username is URL-encoded (UTF-8) before joining with ":", so "a b" and
            	// "pw1234" become "a+b:pw1234".
            	userNameText = URLEncoder.encode(userNameText, "UTF-8");
            	String encodeString=userNameText+":"+passwordText;
            	// generateSeed returns two parts split by '|': the first is the key, the second is
            	// appended to the ciphertext. Example: "K|S" encrypts with "K" and sends
            	// cipher+"S".
            	String tmpAllKeys[]=CryptoUtil.generateSeed().split("\\|");
				String aesKeyTypeString= cryptoHelper.encryptAes(encodeString,tmpAllKeys[0]);
				aesstr=aesKeyTypeString+tmpAllKeys[1];
				
			}catch (Exception e) {
				// The exception is only printed; the request below is still built with whatever
				// aesstr holds.
				e.printStackTrace();
			}
			
			DHotelRequestParams params = new DHotelRequestParams(); 
			
			params.addParam("aesstr", aesstr);
			
            LoginCallback loginCallback = new LoginCallback(this);
			
			// With no network the button and dialog are restored and no request is made.
			if (Utils.isNetworkAvailable(this)) {
				ApiClient.sendRequest(LogInActivity.this,"LOGIN",params,loginCallback);
			}	
			else{
				submitButton.setEnabled(true);
				progressDialog.dismiss();
				Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	public void regist(View v) {
			Intent registerActiviyty = new Intent();
			
			registerActiviyty.putExtra("type", 5);
			
			registerActiviyty.setClass(DHotelApplication.getContext(), SMSPublicGetAuthCodeActivity.class);
			
			// onActivityResult does not check this request code 100; any result is handled there.
			startActivityForResult(registerActiviyty, 100);	
			//注册统计点
			String valueString = URLEncoder.encode((String)(getApplicationContext().getString(R.string.register)));
			// The one-argument URLEncoder.encode uses the platform default charset.
			EventReporter.report(getApplicationContext(), "mb", "RE01", "", "", valueString);//RE01统计信息
	}
	
	 @Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			
			// -1 is Activity.RESULT_OK; on it the login screen closes and a registration-success
			// event is reported.
			if(resultCode==-1){//注册成功后返回
				finish();
				String valueString = URLEncoder.encode(getApplicationContext().getString(R.string.register_success));
				EventReporter.report(getApplicationContext(), "mb", "RE031", "", "", valueString);//注册成功统计信息
			}
		}
		
	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		 setContentView(R.layout.login);
		 try{
			if( this.getIntent()!=null){ 
				// A null Bundle throws and is caught, leaving source as ""; a missing key makes
				// source null.
				source = this.getIntent().getExtras().getString("fromMessageActivity");
			}
		 }catch (Exception e) {
			 e.printStackTrace();
		 }
		 	forgotPasswordView =(TextView) this.findViewById(R.id.forgotPS);
			protocolView =(TextView)findViewById(R.id.RegisterProtocol);
		    userNameInput = (EditText) this.findViewById(R.id.userName);
		    passwordInput = (EditText) this.findViewById(R.id.passWord);
		    rememberMeBox= (CheckBox) this.findViewById(R.id.cbRememberMe);
		    submitButton = (Button)findViewById(R.id.submitButton);
			// "Remember me" starts checked before its listener is attached.
			rememberMeBox.setChecked(true);
			agreeProtocolBox = (CheckBox) this.findViewById(R.id.cbAgreeProtocol);
			new ProductDbHelper(DHotelApplication.getContext());
			// setFlags replaces every existing paint flag with the underline flag alone.
			forgotPasswordView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG ); 
		    forgotPasswordView.setOnClickListener(new ForgotPasswordClickListener(LogInActivity.this));
			rememberMeBox.setOnCheckedChangeListener(new RememberCheckListener(this));
			
			rightButton = (Button)findViewById(R.id.right_btn);
		    homeButton = (Button)findViewById(R.id.gohome_btn);
		    titleView = (TextView)findViewById(R.id.title_name);

		    rightButton.setVisibility(View.GONE);
	        titleView.setText(R.string.login_user);
    } 
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first BACK press event, with repeat count 0, sets the result; the default key
		// handling still runs afterwards.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			if("fromMSG".equals(source)){
				Intent intent = new Intent(this,MessageActivity.class);
				this.setResult(resultCodeToMessage, intent);
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Restores the button when the screen comes back into view, for example after another
		// activity closes.
		submitButton.setEnabled(true);
	}
	
	
}
