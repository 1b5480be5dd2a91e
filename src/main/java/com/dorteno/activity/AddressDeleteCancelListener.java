/*
 * Handles the negative button of the address delete dialog by closing the dialog and leaving the
 * list unchanged.
 */
package com.dorteno.activity;

import android.content.DialogInterface;

final class AddressDeleteCancelListener implements DialogInterface.OnClickListener {
	final SelectAddressActivity activity;

	AddressDeleteCancelListener(SelectAddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.dismissDialog();
	}
}
