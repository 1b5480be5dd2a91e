/*
 * Dialog button handler that closes the dialog through LeaveMessageActivity.dismissDialog,
 * whichever button was pressed.
 */
package com.dorteno.activity;

import android.content.DialogInterface;

final class MessageDialogClickListener implements DialogInterface.OnClickListener {
	private final LeaveMessageActivity activity;

	MessageDialogClickListener(LeaveMessageActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		activity.dismissDialog();
	}
}
