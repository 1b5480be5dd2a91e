/*
 * When the update dialog closes, a non-empty memo sends what 2 so LogoHandler continues the logo
 * flow, while a null or empty memo finishes the activity.
 */
package com.dorteno.activity;

import android.content.DialogInterface;
import android.os.Message;

final class UpdateDismissListener implements DialogInterface.OnDismissListener {
	private final LogoActivity activity;
	private final String memo;

	UpdateDismissListener(LogoActivity activity, String memo) {
		this.activity = activity;
		this.memo = memo;
	}

	public final void onDismiss(DialogInterface dialog) {
		if (memo != null && !"".equals(memo)) {
			activity.updateDialog.dismiss();
			Message msg = new Message();
			msg.what = 2;
			activity.messageHandler.sendMessage(msg);
			return;
		} else {
			activity.finish();
			return;
		}
	}
}
