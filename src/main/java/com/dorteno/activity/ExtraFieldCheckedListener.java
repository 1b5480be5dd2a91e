/*
 * Shows or hides PaymentActivity's memo input and extra view together, following a compound
 * button's checked state.
 */
package com.dorteno.activity;

import android.view.View;
import android.widget.CompoundButton;

final class ExtraFieldCheckedListener implements CompoundButton.OnCheckedChangeListener {

	final PaymentActivity activity;

	ExtraFieldCheckedListener(PaymentActivity activity) {
		this.activity = activity;
	}

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
        	activity.memoInput.setVisibility(View.VISIBLE);
        	// Focusability is only set here, when the button is checked; unchecking hides the
        	// input but leaves it focusable.
        	activity.memoInput.setFocusable(true);

            activity.extraView.setVisibility(View.VISIBLE);
        } else {
        	activity.memoInput.setVisibility(View.GONE);
            activity.extraView.setVisibility(View.GONE);
        }
    }
}
