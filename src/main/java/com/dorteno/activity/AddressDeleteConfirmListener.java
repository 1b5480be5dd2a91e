/*
 * Handles the positive button of the delete dialog for the address at one list position.
 */
package com.dorteno.activity;

import android.content.DialogInterface;

/**
 * Confirms the address delete asked by a long press.
 */
final class AddressDeleteConfirmListener implements DialogInterface.OnClickListener {
	final SelectAddressActivity activity;
	private final int position;

	AddressDeleteConfirmListener(SelectAddressActivity activity, int position) {
		this.activity = activity;
		// The position is captured when the long press builds the dialog.
		this.position = position;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The dialog is closed before the removal begins.
		activity.dismissDialog();
		activity.removeAddress(position);
	}
}
