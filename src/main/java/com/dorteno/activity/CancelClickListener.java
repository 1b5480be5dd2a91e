/*
 * Closes the receive-time screen without choosing anything.
 */
package com.dorteno.activity;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
	final ReceiveTimeActivity activity;

	CancelClickListener(ReceiveTimeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
