/*
 * Button handler for a dialog on the branch list screen; any click only dismisses that activity's
 * alert.
 */
package com.dorteno.activity;

import android.content.DialogInterface;

final class SubbranchDialogListener implements DialogInterface.OnClickListener {

	final SubbranchListActivity activity;

	SubbranchDialogListener(SubbranchListActivity act) {
		activity = act;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.dismissAlert();
	}

}
