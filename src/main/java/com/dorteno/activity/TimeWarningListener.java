/*
 * Dialog button listener that closes ReceiveTimeActivity's current dialog through dismissDialog,
 * whichever button was pressed.
 */
package com.dorteno.activity;

import android.content.DialogInterface;

final class TimeWarningListener implements DialogInterface.OnClickListener {
	final ReceiveTimeActivity activity;

	TimeWarningListener(ReceiveTimeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.dismissDialog();
	}
}
