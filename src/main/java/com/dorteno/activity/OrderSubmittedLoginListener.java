package com.dorteno.activity;

import android.view.View;

/**
 * Login button of the no-account dialog: it closes the current dialog and opens the phone input
 * dialog in mode 0 with the stored phone number.
 */
final class OrderSubmittedLoginListener implements View.OnClickListener {
	final OrderSubmittedHandler holder;
	
    OrderSubmittedLoginListener(OrderSubmittedHandler holder) {
		this.holder = holder;
	}

	@Override
	public final void onClick(View view) {
        holder.activity.dismissDialog();
        OrderSubmittedActivity.showPhoneInputDialog(holder.activity, 0, "" , holder.activity.tftPhoneNumber);
    }
}
