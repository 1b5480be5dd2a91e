package com.dorteno.activity;

import android.view.View;

import com.dorteno.util.EventReporter;

/**
 * Confirm button: closes the dialog, starts the update from updateUrl, reports it and closes the
 * activity.
 */
final class UpdateConfirmListener implements View.OnClickListener {
	private final LogoActivity activity;
	private final String updateUrl;

	UpdateConfirmListener(LogoActivity activity, String updateUrl) {
		this.activity = activity;
		this.updateUrl = updateUrl;
	}

	public final void onClick(View v) {
		// The dialog is dismissed first, which also fires the dismiss listener.
		activity.updateDialog.dismiss();
		LogoActivity.access$400(activity, updateUrl);
		EventReporter.report(activity.getApplicationContext(), "re", "UPDT1", "", "", "doupdate");
		activity.finish();
	}
}
