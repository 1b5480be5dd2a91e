/*
 * Positive button of the reset-password prompt: it opens SMSPublicGetAuthCodeActivity with type 4
 * and request code 100, the same launch BindAuthCodeCallback makes directly when the original type
 * is not 2.
 */
package com.dorteno.activity;

import android.content.DialogInterface;
import android.content.Intent;

final class BindResetConfirmListener implements DialogInterface.OnClickListener {
	final BindAuthCodeCallback callback;

	BindResetConfirmListener(BindAuthCodeCallback cb) {
		callback = cb;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(callback.activity, SMSPublicGetAuthCodeActivity.class);
		intent.putExtra("type", 4);
		callback.activity.startActivityForResult(intent, 100);
	}
}
