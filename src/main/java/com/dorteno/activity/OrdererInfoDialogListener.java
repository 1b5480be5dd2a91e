/*
 * Dismisses OrdererInfoActivity's dialog through its dismissDialog method when any button of that
 * dialog is pressed, whichever one it is.
 */
package com.dorteno.activity;

import android.content.DialogInterface;

final class OrdererInfoDialogListener implements DialogInterface.OnClickListener {

	final OrdererInfoActivity activity;

	OrdererInfoDialogListener(OrdererInfoActivity activity) {
		this.activity = activity;
	}

	@Override
    public final void onClick(DialogInterface v, int which) {
		activity.dismissDialog();
    }
}
