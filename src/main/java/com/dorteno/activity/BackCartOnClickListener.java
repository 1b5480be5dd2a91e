/*
 * Closes the owning OrderSubmittedActivity's dialog through its dismissDialog method whenever the
 * attached view is clicked.
 */
package com.dorteno.activity;

import android.view.View;

final class BackCartOnClickListener implements View.OnClickListener {

	final OrderSubmittedActivity activity;

	BackCartOnClickListener(OrderSubmittedActivity activity) {
		this.activity = activity;
	}

	@Override
    public final void onClick(View v) {
        activity.dismissDialog();
    }
}
