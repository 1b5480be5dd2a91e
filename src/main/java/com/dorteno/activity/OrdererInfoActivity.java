/*
 * Shows a form for the orderer's name and phone, prefilled from two static strings that outlive
 * any single instance of the screen. onCreate builds the views, attaches
 * OrdererInfoConfirmListener to the finish button and reads "viewId" from the launch extras.
 * showMessage opens a modal dialog whose only button is handled by OrdererInfoDialogListener, and
 * dismissDialog closes it.
 */
package com.dorteno.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dorteno.zsqd61.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OrdererInfoActivity extends Activity {
	EditText nameInput, phoneInput;
	Pattern p;
	Matcher m;
	/**
	 * Static, so whatever these hold stays for the whole process and is copied into the inputs
	 * each time onCreate runs; both start empty.
	 */
	static String savedName = "";
	static String savedPhone = "";

	private Button rightButton, backButton;
	private TextView titleView;
	private Dialog dialog;
	int viewId;

	/**
	 * Nulls the field after dismissing, so a second call does nothing; exceptions from dismiss are
	 * printed and not rethrown.
	 */
	final void dismissDialog() {
		try {
			if (dialog != null) {
				dialog.dismiss();
				dialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * setCancelable(false) means the dialog can only close through its button; the new dialog
	 * replaces any reference already held in dialog.
	 */
	public final void showMessage(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message).setCancelable(false)
				.setPositiveButton(R.string.i_konw, new OrdererInfoDialogListener(this));
		dialog = builder.create();
		dialog.show();
	}

	/**
	 * 返回事件
	 */
	public void goHome(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/* 隐藏手机当前窗口的标题 */
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		/* 设置手机当前窗口的布局文件 */
		setContentView(R.layout.orderer_info);
		nameInput = (EditText) findViewById(R.id.name);
		phoneInput = (EditText) findViewById(R.id.phoneNumber);
		nameInput.setText(savedName);
		phoneInput.setText(savedPhone);
		rightButton = (Button) findViewById(R.id.right_btn);
		backButton = (Button) findViewById(R.id.gohome_btn);
		titleView = (TextView) findViewById(R.id.title_name);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setBackgroundResource(R.drawable.finish);
		// Strips every colon from the shared label text before using it as the title, e.g.
		// "Orderer:" becomes "Orderer".
		titleView.setText(getApplicationContext().getResources().getString(R.string.orderer_info).replace(":", ""));
		rightButton.setOnClickListener(new OrdererInfoConfirmListener(this));

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();

		// Bundle.getInt returns 0 when the key is absent.
		viewId = bundle.getInt("viewId");

	}

}
