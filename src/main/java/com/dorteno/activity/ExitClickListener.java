/*
 * Exit button handler: dismisses the network dialog, then finishes the activity that owns it.
 */
package com.dorteno.activity;

import android.view.View;

final class ExitClickListener implements View.OnClickListener {
	private final LogoActivity activity;

	ExitClickListener(LogoActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.netDialog.dismiss();
		activity.finish();
	}
}
