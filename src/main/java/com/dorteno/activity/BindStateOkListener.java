/*
 * Runs when the server reports an unknown user state. It clears the stored login keys token,
 * userid and isnew, resets the main screen's order badge and count, and replaces the settings
 * screen with the login screen.
 */
package com.dorteno.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.dorteno.util.PreferenceStore;

final class BindStateOkListener implements DialogInterface.OnClickListener {
	final BindAuthCodeCallback callback;

	BindStateOkListener(BindAuthCodeCallback cb) {
		callback = cb;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		PreferenceStore.remove("token");
		PreferenceStore.remove("userid");
		PreferenceStore.remove("isnew");

		// orderBadge and orderCount are static on MainActivity, so they are reset here without
		// holding a reference to that screen.
		MainActivity.orderBadge.setVisibility(View.GONE);
		MainActivity.orderCount = 0;

		Intent intent = new Intent(callback.activity, LogInActivity.class);
		callback.activity.startActivity(intent);
		callback.activity.finish();
	}
}
