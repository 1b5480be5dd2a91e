/*
 * Closes the network dialog and its activity on the first back press, and ignores auto-repeated
 * key events.
 */
package com.dorteno.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyListener implements DialogInterface.OnKeyListener {
	private final LogoActivity activity;

	BackKeyListener(LogoActivity activity) {
		this.activity = activity;
	}

	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			activity.netDialog.dismiss();
			activity.finish();
		}
		// Returns false so the dialog's own key handling still runs.
		return false;
	}
}
