/*
 * Opens the system wireless settings from the network dialog: it dismisses the dialog first,
 * launches with request code 0, then sets the static needNetCheck flag.
 */
package com.dorteno.activity;

import android.content.Intent;
import android.view.View;

final class WirelessSettingsListener implements View.OnClickListener {
	private final LogoActivity activity;

	WirelessSettingsListener(LogoActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.netDialog.dismiss();
		activity.startActivityForResult(new Intent("android.settings.WIRELESS_SETTINGS"), 0);
		LogoActivity.needNetCheck = true;
	}
}
