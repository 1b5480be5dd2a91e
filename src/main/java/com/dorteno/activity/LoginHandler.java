/*
 * Reports login outcomes sent by LoginCallback: what 100 records event LG031 and what 101 records
 * LG032, each with the URL-encoded localized message.
 */
package com.dorteno.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.dorteno.util.EventReporter;
import com.dorteno.zsqd61.R;

import java.net.URLEncoder;

final class LoginHandler extends Handler {
	private final LogInActivity activity;

	LoginHandler(LogInActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			String login_success = URLEncoder.encode(activity.getApplicationContext().getString(R.string.login_success));
			EventReporter.report(activity.getApplicationContext(), "mb", "LG031", "", "", login_success);
			// For source "fromMSG" the activity result is set again, now with an Intent aimed at
			// MessageActivity and no token extra, replacing the one LoginCallback set.
			if (activity.source.equals("fromMSG")) {
				Intent intent = new Intent(activity, MessageActivity.class);
				activity.setResult(-1, intent);
			}
			return;
		case 101:
			String login_fail = URLEncoder.encode(activity.getApplicationContext().getString(R.string.login_fail));
			EventReporter.report(activity.getApplicationContext(), "mb", "LG032", "", "", login_fail);
			return;
		default:
			return;
		}
	}
}
