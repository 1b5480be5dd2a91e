/*
 * Cancel button of a submit dialog: it closes the dialog and enables the submit button again so
 * the order can be resubmitted.
 */
package com.dorteno.activity;

import android.content.DialogInterface;

final class SubmitCancelListener implements DialogInterface.OnClickListener {
	final OrderSubmitActivity activity;
	
	SubmitCancelListener(OrderSubmitActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.dismissDialog();
		activity.submitButton.setEnabled(true);
	}

}
