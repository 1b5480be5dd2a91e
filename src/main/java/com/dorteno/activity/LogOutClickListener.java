/*
 * Logs out from the settings screen. It removes the stored login keys along with the accessToken,
 * expires_in and tencent entries, shows a toast through the application context, and closes the
 * screen.
 */
package com.dorteno.activity;

import android.view.View;
import android.widget.Toast;

import com.dorteno.DHotelApplication;
import com.dorteno.util.PreferenceStore;
import com.dorteno.zsqd61.R;

final class LogOutClickListener implements View.OnClickListener {
	final UserSetActivity activity;

	LogOutClickListener(UserSetActivity act) {
		activity = act;
	}

	@Override
	public final void onClick(View v) {
		PreferenceStore.remove("token");
		PreferenceStore.remove("userid");
		PreferenceStore.remove("isnew");

		PreferenceStore.remove("accessToken");
		PreferenceStore.remove("expires_in");
		PreferenceStore.remove("tencent");

		Toast.makeText(DHotelApplication.getContext(), R.string.login_out_success,
				Toast.LENGTH_SHORT).show();
		activity.finish();
	}
}
