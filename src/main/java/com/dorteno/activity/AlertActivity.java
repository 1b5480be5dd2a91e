/*
 * Shows a message in a dialog-themed activity and, on "View", starts the screen that matches the
 * message type. Every extra is read once in onCreate. Either button ends with finish, so the
 * pop-up never stays open after a tap.
 */
package com.dorteno.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dorteno.zsqd61.R;

/**
 * Pop-up for a pushed or polled message (showlocation 1), started by MessageReceiver and
 * MessageCallback with the extras title, content, type, id, action_type and shopid. "View" opens
 * the message the way MessageNotifier's notification does; "Close" only closes the pop-up.
 */
public class AlertActivity extends Activity implements View.OnClickListener {

	private String title;
	private String content;
	private int type;
	private String id;
	private String shopId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the window is created with the dialog theme.
		setTheme(android.R.style.Theme_Dialog);
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.alert_message);
		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		content = intent.getStringExtra("content");
		// A missing type is 0, which falls through to the message list.
		type = intent.getIntExtra("type", 0);
		id = intent.getStringExtra("id");
		shopId = intent.getStringExtra("shopid");

		((TextView) findViewById(R.id.alert_title)).setText(title);
		((TextView) findViewById(R.id.alert_content)).setText(content == null ? "" : Html.fromHtml(content));
		findViewById(R.id.alert_view).setOnClickListener(this);
		findViewById(R.id.alert_close).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.alert_view) {
			Intent intent;
			// Same targets as MessageNotifier: 1 order detail, 4 or 6 message list, 5 message
			// detail, 2 feedback list, anything else the message list.
			if (type == 1) {
				intent = new Intent(this, OrderDetailActivity.class);
				intent.putExtra("msg_type", type);
				intent.putExtra("codes", id);
				intent.putExtra("shopid", shopId);
			} else if (type == 4 || type == 6) {
				intent = new Intent(this, MessageActivity.class);
				intent.putExtra("infotype", type);
			} else if (type == 5) {
				intent = new Intent(this, MessageDetails.class);
				try {
					intent.putExtra("infoid", Integer.valueOf(id));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				intent.putExtra("infotype", type);
				intent.putExtra("name", title);
				intent.putExtra("intro", content);
				intent.putExtra("shopid", shopId);
			} else if (type == 2) {
				intent = new Intent(this, ViewFeedBackActivity.class);
			} else {
				intent = new Intent(this, MessageActivity.class);
			}
			startActivity(intent);
		}
		// Reached for both buttons, so "Close" only finishes.
		finish();
	}
}
