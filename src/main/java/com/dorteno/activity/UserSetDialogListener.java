/*
 * Dialog button handler for the settings screen; any click dismisses the activity's current alert.
 */
package com.dorteno.activity;

import android.content.DialogInterface;

final class UserSetDialogListener implements DialogInterface.OnClickListener {
	final UserSetActivity activity;

	UserSetDialogListener(UserSetActivity act) {
		activity = act;
	};

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.dismissAlert();

	}
}
