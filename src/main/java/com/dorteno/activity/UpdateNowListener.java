/*
 * Click handler for LogoActivity's update prompt, holding the activity and the update URL given at
 * construction.
 */
package com.dorteno.activity;

import android.view.View;

import com.dorteno.util.EventReporter;

/**
 * Confirm button: closes the dialog, starts the update from updateUrl, reports it and closes the
 * activity.
 */
final class UpdateNowListener implements View.OnClickListener {
	private final LogoActivity activity;
	private final String updateUrl;

	UpdateNowListener(LogoActivity activity, String updateUrl) {
		this.activity = activity;
		this.updateUrl = updateUrl;
	}

	public final void onClick(View v) {
		// The dialog is dismissed first, which also fires the dismiss listener.
		activity.updateDialog.dismiss();
		// Starts the download while the activity is still alive, before finish is called below.
		LogoActivity.startUpdateDownload(activity, updateUrl);
		// Records the "doupdate" event under "re" and "UPDT1", with two empty values.
		EventReporter.report(activity.getApplicationContext(), "re", "UPDT1", "", "", "doupdate");
		// Closes the activity last, after the download was started and the event sent.
		activity.finish();
	}
}
