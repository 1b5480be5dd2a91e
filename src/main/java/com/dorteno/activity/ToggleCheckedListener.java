/*
 * Keeps PaymentActivity's invoiceFlag in step with a compound button, 1 when checked and 0 when
 * not, and shows the invoice title input only while the button is checked.
 */
package com.dorteno.activity;

import android.view.View;
import android.widget.CompoundButton;

final class ToggleCheckedListener implements CompoundButton.OnCheckedChangeListener {

	final PaymentActivity activity;

	ToggleCheckedListener(PaymentActivity activity) {
		this.activity = activity;
	}

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.invoiceFlag = 1;
            activity.invoiceTitleInput.setVisibility(View.VISIBLE);
        } else {
            activity.invoiceFlag = 0;
            activity.invoiceTitleInput.setVisibility(View.GONE);
        }
    }
}
