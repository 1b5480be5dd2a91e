/*
 * A registration form with username, password, confirmation, an optional security question and
 * answer, and an agreement checkbox. submit reads the fields and checks them in a fixed order,
 * toasting the first rule that fails. When all pass, it calls doRegister, which URL-encodes
 * fields, builds an AES string from the user and password, and sends a "REGIST" request.
 * RegisterCallback receives the response, and RegistHandler is bound to the activity. The submit
 * button is re-enabled on onResume and when there is no network.
 */
package com.dorteno.activity;

import android.app.Activity;
import android.app.ProgressDialog;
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
import android.widget.Toast;

import com.dorteno.DHotelApplication;
import com.dorteno.net.ApiClient;
import com.dorteno.net.DHotelRequestParams;
import com.dorteno.util.CryptoUtil;
import com.dorteno.util.Utils;
import com.dorteno.zsqd61.R;

import java.net.URLEncoder;

public class RegistActivity extends Activity {

    private String userName;
    private String password;
    private String confirmPassword;
    private String question;
    private String answer;
    /**
     * Holds the AES result for "userName:password", keyed by the first part of a generated seed,
     * with the second seed part appended.
     */
    private String aesString;

    /**
     * 填写密码提示问题 和答案 LinearLayout
     */
    LinearLayout getPsDetailLayout;
    private EditText userNameInput;
    private EditText passwordInput;
    EditText confirmInput;
    EditText questionInput;
    EditText answerInput;

    private TextView registerProtocolView;

    /**
     * 用户填写密码问题被允许的长度
     */
    TextView questionCount;

    /**
     * 用户填写问题答案被允许的长度
     */
    TextView answerCount;

    /**
     * 用户填写提交的按钮
     */
    Button submitButton;

    /**
     * 是否同意
     */
    private CheckBox agreeCheck;

    /**
     * 填写密保问题
     */
    CheckBox getPasswordCheck;

    /**
     * Shown at the start of doRegister; within this class it is dismissed only when there is no
     * network.
     */
    ProgressDialog progressDialog;

    private Button goHomeButton;
    private Button rightButton;
    private TextView titleView;// 标题

    private CryptoUtil cipher = new CryptoUtil();

    Handler handler = new RegistHandler(this);

    private void doRegister() {
        // Indeterminate and shown before any work, so it is already visible when the request goes
        // out.
        progressDialog = ProgressDialog.show(this, null, getString(R.string.is_submiting), true);
        DHotelRequestParams params = new DHotelRequestParams();
        try {
            // The name is encoded before the plain text is built, so the AES input and the
            // "username" parameter both carry the encoded form; for example, "a b" becomes "a+b".
            userName = URLEncoder.encode(userName, "UTF-8");
            String plainText = userName + ":" + password;
            CryptoUtil crypto = this.cipher;
            // The seed is split on a literal "|": part 0 is the key and part 1 is appended after
            // the ciphertext. Any exception here skips the rest of the try block, leaving
            // aesString at its earlier value and question and answer unencoded.
            String[] tStr = CryptoUtil.generateSeed().split("\\|");
            aesString = CryptoUtil.encryptAes(plainText, tStr[0]) + tStr[1];
            question = URLEncoder.encode(question, "UTF-8");
            answer = URLEncoder.encode(answer, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.addParam("username", userName);
        params.addParam("password", password);
        params.addParam("question", question);
        params.addParam("answer", answer);
        params.addParam("aesstr", aesString);

        RegisterCallback callback = new RegisterCallback(this);
        // Without a network, the dialog is dismissed and the button re-enabled, so the user can
        // try again.
        if (Utils.isNetworkAvailable(this)) {
            ApiClient.sendRequest(DHotelApplication.getContext(), "REGIST", params, callback);
        } else {
            progressDialog.dismiss();
            submitButton.setEnabled(true);
            Toast.makeText(DHotelApplication.getContext(), R.string.no_network, Toast.LENGTH_SHORT).show();
        }
    }

    private void makeToast(int resId) {
        Toast.makeText(DHotelApplication.getContext(), resId, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.regist);

        registerProtocolView = (TextView) findViewById(R.id.RegisterProtocol);
        // 填写问题被允许的长度
        questionCount = (TextView) findViewById(R.id.questionCount);
        // 填写答案被允许的长度
        answerCount = (TextView) findViewById(R.id.answerCount);
        userNameInput = (EditText) findViewById(R.id.userName);
        passwordInput = (EditText) findViewById(R.id.passWord);
        confirmInput = (EditText) findViewById(R.id.confirmPS);
        questionInput = (EditText) findViewById(R.id.question);
        answerInput = (EditText) findViewById(R.id.answer);
        getPasswordCheck = (CheckBox) findViewById(R.id.cbGetPS);
        agreeCheck = (CheckBox) findViewById(R.id.cbAgreeProtocol);
        getPsDetailLayout = (LinearLayout) findViewById(R.id.GetPsDetial);
        submitButton = (Button) findViewById(R.id.submitButton);

        // Agreement starts checked, and the optional question section starts off.
        agreeCheck.setChecked(true);
        getPasswordCheck.setChecked(false);

        // 注册条款加下划线
        registerProtocolView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        registerProtocolView.setOnClickListener(new OpenProtocolListener(this));
        getPasswordCheck.setOnCheckedChangeListener(new PasswordVisibilityListener(this));
        confirmInput.addTextChangedListener(new AlnumInputWatcher(this));
        answerInput.addTextChangedListener(new CharCounterWatcher(this));
        questionInput.addTextChangedListener(new CharCounterLimitWatcher(this));

        rightButton = (Button) findViewById(R.id.right_btn);
        goHomeButton = (Button) findViewById(R.id.gohome_btn);
        titleView = (TextView) findViewById(R.id.title_name);
        rightButton.setVisibility(View.GONE);
        titleView.setText(R.string.new_user_register);
    }

    public void goHome(View v) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables the button each time the screen returns, in case an earlier submit disabled
        // it.
        submitButton.setEnabled(true);
    }

    public void submit(View v) {
        userName = userNameInput.getText().toString();
        password = passwordInput.getText().toString();
        confirmPassword = confirmInput.getText().toString();
        question = questionInput.getText().toString();
        answer = answerInput.getText().toString();

        // Only the first failing rule is reported. For example, user "abc" with password "12345"
        // fails the length check and gets login_pas_6. Names longer than 15 characters are
        // rejected, and passwords need at least 6.
        if (agreeCheck.isChecked() == true) {
            if (userName.length() == 0 || password.length() == 0 || confirmPassword.length() == 0) {
                makeToast(R.string.input_null_no);
            } else if (userName.length() > 15) {
                makeToast(R.string.login_username_5);
            } else if (password.length() < 6) {
                makeToast(R.string.login_pas_6);
            } else if (password.equals(confirmPassword) == false) {
                makeToast(R.string.input_answer_again);
            } else {
                if (getPasswordCheck.isChecked() == true) {
                    if (question.length() == 0 || answer.length() == 0) {
                        makeToast(R.string.input_answer);
                    } else {
                        submitButton.setEnabled(false);
                        doRegister();
                    }
                } else {
                    // Both are cleared so that text left in the unchecked section is never sent.
                    question = "";
                    answer = "";
                    doRegister();
                }
            }
        } else {
            makeToast(R.string.please_agree);
        }
    }

}
