/*
 * Starts the new-address form and passes on the list's viewId.
 */
package com.dorteno.activity;

import android.content.Intent;
import android.view.View;

/**
 * Opens the add-address form; the list reloads when the user comes back.
 */
class AddNewAddressClickListener implements View.OnClickListener {
	final SelectAddressActivity activity;

	AddNewAddressClickListener(SelectAddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity, AddAddressActivity.class);
		// Passed through so AddAddressActivity can return it with its result.
		intent.putExtra("viewId", activity.viewId);
		activity.startActivity(intent);
	}
}
