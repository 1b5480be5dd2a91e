/*
 * Disables the change-password row and requests an auth code of type 2. The row stays disabled
 * until something re-enables it, as BindAuthCodeCallback does on every outcome.
 */
package com.dorteno.activity;

import android.view.View;

final class UserSetEmailBindListener implements View.OnClickListener {
	final UserSetActivity activity;

	UserSetEmailBindListener(UserSetActivity act) {
		activity = act;
	}

	@Override
	public final void onClick(View v) {
		activity.changePassLayout.setEnabled(false);
		activity.getAuthCode(2);
	}
}
