/*
 * The done button of the receive-time screen; a click hands the activity to its static
 * confirmSelectedTime.
 */
package com.dorteno.activity;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
	final ReceiveTimeActivity activity;

	FinishClickListener(ReceiveTimeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		ReceiveTimeActivity.confirmSelectedTime(activity);
	}
}
