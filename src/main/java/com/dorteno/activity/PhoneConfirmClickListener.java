/*
 * Toggles the phone confirmation switch; its state is the view's tag, "1" or "0", with a matching
 * background.
 */
package com.dorteno.activity;

import android.view.View;

import com.dorteno.zsqd61.R;

final class PhoneConfirmClickListener implements View.OnClickListener {
	final OrderSubmitActivity activity;
	
	PhoneConfirmClickListener(OrderSubmitActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// True for the tag "1" and also for an empty tag; a null tag throws.
		if ("1".endsWith(v.getTag().toString())) {

			v.setTag("0");
			v.setBackgroundResource(R.drawable.phone_confirm_off);
		} else {
			v.setTag("1");
			v.setBackgroundResource(R.drawable.phone_confirm_on);
		}
	}

}
