/*
 * Disables the rebind row and requests an auth code of type 1. While the row is disabled, it
 * ignores repeat taps until it is re-enabled.
 */
package com.dorteno.activity;

import android.view.View;

final class UserSetPhoneBindListener implements View.OnClickListener {
	final UserSetActivity activity;

	UserSetPhoneBindListener(UserSetActivity act) {
		activity = act;
	}

	@Override
	public final void onClick(View v) {
		activity.anewBindLayout.setEnabled(false);
		activity.getAuthCode(1);
	}
}
