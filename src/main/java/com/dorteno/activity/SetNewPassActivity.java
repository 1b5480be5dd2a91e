/*
 * Form for setting a new password while no user is logged in. submit checks that both fields are
 * filled, that the password has at least 6 characters and that both fields match. It then encrypts
 * username:password and sends the result as aesstr to the UPDATEPASS API with an
 * UpdatePassCallback. The submit button is disabled during the request and enabled again in
 * onResume, or at once when there is no network.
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
import com.dorteno.util.CryptoUtil;
import com.dorteno.util.Utils;
import com.dorteno.zsqd61.R;

/**
 * 创建新密码页面
 */
public class SetNewPassActivity extends Activity {

	private EditText passwordInput;
	private EditText confirmPasswordInput;
	private TextView titleView;
	// 参数传值
	private String userId;
	private String userName;
	private Button rightButton;
	Button submitButton;
	ProgressDialog progressDialog;
	// 密码加密对象
	private CryptoUtil cryptoUtil = new CryptoUtil();
	// 密码
	private String encryptedPassword;
	private Button backButton;

	public void goHome(View v) {
		this.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题栏
		setContentView(R.layout.set_new_pass);
		// 密码
		passwordInput = (EditText) findViewById(R.id.password);
		confirmPasswordInput = (EditText) findViewById(R.id.confirmPassword);
		Intent intent = getIntent();
		// The intent must carry userid and username extras; username is later prefixed to the
		// password before encryption.
		userId = intent.getExtras().get("userid").toString();
		userName = intent.getExtras().get("username").toString();
		submitButton = (Button) findViewById(R.id.submitButton);// 创建按钮
		rightButton = (Button) this.findViewById(R.id.right_btn);
		backButton = (Button) this.findViewById(R.id.gohome_btn);
		titleView = (TextView) this.findViewById(R.id.title_name);
		rightButton.setVisibility(View.GONE);
		titleView.setText(R.string.set_pass);
	}

	@Override
	protected void onResume() {
		super.onResume();
		submitButton.setEnabled(true);
	}

	// 定义完成按钮
	public void submit(View v) {
		String password = passwordInput.getText().toString();
		String confirmPassword = confirmPasswordInput.getText().toString();

		// 此段代码的处理主要是关于密码修改的操作
		if (password.length() != 0 && confirmPassword.length() != 0) {
			// Only the first field is length-checked; the match check then forces the confirm
			// field to the same value.
			if (password.length() >= 6) {
				if (password.equals(confirmPassword)) {
					// Disabled to block repeat submissions while the request runs.
					submitButton.setEnabled(false);
					// 显示Loading画面
					progressDialog = ProgressDialog.show(this, null,
							getString(R.string.is_submiting), true);
					try {
						password = userName + ":" + password;
						// 先生成公钥，然后放到这里
						String publicKey_n_e[] = CryptoUtil.generateSeed().split("\\|");
						encryptedPassword = cryptoUtil.encryptAes(password,
								publicKey_n_e[0]) + publicKey_n_e[1];
					} catch (Exception e) {
						e.printStackTrace();
					}
					// 此时用户未登录，userid 为0
					DHotelRequestParams param = new DHotelRequestParams();
					param.addParam("token", "");
					param.addParam("ptype", "1");
					param.addParam("aesstr", encryptedPassword);
					param.addParam("userid", "0");
					UpdatePassCallback apiCallback = new UpdatePassCallback(this);

					if (Utils.isNetworkAvailable(this)) {
						ApiClient.sendRequest(DHotelApplication.getContext(),
								"UPDATEPASS", param, apiCallback);
					} else {
						// Without network the dialog is closed and the button enabled again so the
						// user can retry.
						progressDialog.dismiss();
						submitButton.setEnabled(true);
						Toast.makeText(DHotelApplication.getContext(),
								R.string.no_network, Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(DHotelApplication.getContext(),
							R.string.enter_again_password, Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				Toast.makeText(DHotelApplication.getContext(),
						R.string.password_must_be_6, Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(DHotelApplication.getContext(),
					R.string.set_input_pass, Toast.LENGTH_SHORT).show();
		}
	}
}
