/*
 * Asks OrderSubmittedActivity to load its payment method list again each time the attached view is
 * clicked.
 */
package com.dorteno.activity;

import android.view.View;

final class ReOrderClickListener implements View.OnClickListener {

	final OrderSubmittedActivity activity;

	ReOrderClickListener(OrderSubmittedActivity activity) {
		this.activity = activity;
	}

	@Override
    public final void onClick(View v) {
        activity.loadPayPathList();
    }
}
