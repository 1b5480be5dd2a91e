/*
 * Hides the LinearLayout carried in a message's obj when the message code is 1; any other code
 * does nothing.
 */
package com.dorteno.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

final class AddAddressHandler extends Handler {
	final AddAddressActivity activity;

	AddAddressHandler(AddAddressActivity paramAddAddressActivity) {
		this.activity = paramAddAddressActivity;
	}

	@Override
	public final void handleMessage(Message paramMessage) {
		super.handleMessage(paramMessage);
		switch (paramMessage.what) {
		// The sender must put a LinearLayout in obj, or the cast throws.
		case 1:
			((LinearLayout) paramMessage.obj).setVisibility(View.GONE);
		default:
		}
	}
}
