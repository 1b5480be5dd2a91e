/*
 * Click handler for the add-address screen that removes focus from its phone, receiver name,
 * address and postcode fields, then calls the activity's setTitleStyle.
 */
package com.dorteno.activity;

import android.view.View;

final class ClearFocusClickListener implements View.OnClickListener {

	ClearFocusClickListener(AddAddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.phoneEdit.clearFocus();
		activity.receiverNameEdit.clearFocus();
		activity.addressEdit.clearFocus();
		activity.postcodeEdit.clearFocus();

		activity.setTitleStyle();
	}
	
	final AddAddressActivity activity;
}
