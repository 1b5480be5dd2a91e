package com.dorteno.activity;

import android.view.View;

/**
 * Create does the same as login: it also calls showPhoneInputDialog with mode 0.
 */
final class OrderSubmittedCreateListener implements View.OnClickListener {
	final OrderSubmittedHandler holder;
	
	OrderSubmittedCreateListener(OrderSubmittedHandler holder) {
		this.holder = holder;
	}

	@Override
	public final void onClick(View view) {
        holder.activity.dismissDialog();
        OrderSubmittedActivity.showPhoneInputDialog(holder.activity, 0, "" , holder.activity.tftPhoneNumber);
    }
}
