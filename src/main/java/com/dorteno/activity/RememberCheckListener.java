/*
 * Unchecking remember-me deletes the stored token and userid; checking it again does not restore
 * them.
 */
package com.dorteno.activity;

import android.widget.CompoundButton;

import com.dorteno.util.PreferenceStore;

final class RememberCheckListener implements CompoundButton.OnCheckedChangeListener {
	private final LogInActivity activity;

	RememberCheckListener(LogInActivity activity) {
		this.activity = activity;
	}

	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Reads the box itself rather than the isChecked argument.
		if (!activity.rememberMeBox.isChecked()) {
			try {
				PreferenceStore.remove("token");
				PreferenceStore.remove("userid");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
