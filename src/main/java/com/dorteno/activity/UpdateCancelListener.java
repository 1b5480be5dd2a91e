/*
 * Update dialog cancel button: records event UPDT2 with "cancelupdate", then dismisses the dialog.
 */
package com.dorteno.activity;

import android.view.View;

import com.dorteno.util.EventReporter;

final class UpdateCancelListener implements View.OnClickListener {
	private final LogoActivity activity;

	UpdateCancelListener(LogoActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		EventReporter.report(activity.getApplicationContext(), "re", "UPDT2", "", "", "cancelupdate");
		activity.updateDialog.dismiss();
	}
}
