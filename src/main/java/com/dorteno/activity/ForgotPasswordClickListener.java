/*
 * Keeps no state besides the login activity. The code screen is started without asking for a
 * result, so LogInActivity gets no callback when it closes.
 */
package com.dorteno.activity;

import android.content.Intent;
import android.view.View;

/**
 * Opens the forgotten-password flow (SMS auth code, type 0) from the login screen.
 */
final class ForgotPasswordClickListener implements View.OnClickListener {
	final LogInActivity activity;

	ForgotPasswordClickListener(LogInActivity act) {
		activity = act;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity, SMSPublicGetAuthCodeActivity.class);
		intent.putExtra("type", 0);
		activity.startActivity(intent);
	}
}
