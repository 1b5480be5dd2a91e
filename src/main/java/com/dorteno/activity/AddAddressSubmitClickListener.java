/*
 * Turns a tap on the header's right button into a single address submit.
 */
package com.dorteno.activity;

import android.view.View;

/**
 * Submit handler for the address form. The right button is disabled before submit() so a second
 * tap cannot send the form twice.
 */
final class AddAddressSubmitClickListener implements View.OnClickListener {
    AddAddressSubmitClickListener(final AddAddressActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        // Every refusal and the no-network path in submit enable the button again.
        this.activity.rightButton.setEnabled(false);
        this.activity.submit();
    }

    private final AddAddressActivity activity;
}
