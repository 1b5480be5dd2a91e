/*
 * Negative button of the reset-password prompt built in BindAuthCodeCallback; it only dismisses
 * the settings screen's alert and requests nothing.
 */
package com.dorteno.activity;

import android.content.DialogInterface;

final class BindResetCancelListener implements DialogInterface.OnClickListener {
	final BindAuthCodeCallback callback;

	BindResetCancelListener(BindAuthCodeCallback cb) {
		callback = cb;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		callback.activity.dismissAlert();
	}
}
