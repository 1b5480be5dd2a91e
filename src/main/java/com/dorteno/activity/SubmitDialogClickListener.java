/*
 * Closes OrderSubmittedActivity's dialog through dismissDialog when any button of that dialog is
 * pressed, without checking which one.
 */
package com.dorteno.activity;

import android.content.DialogInterface;

final class SubmitDialogClickListener implements DialogInterface.OnClickListener {

	final OrderSubmittedActivity activity;

	SubmitDialogClickListener(OrderSubmittedActivity activity) {
		this.activity = activity;
	}

	@Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.dismissDialog();
    }
}
