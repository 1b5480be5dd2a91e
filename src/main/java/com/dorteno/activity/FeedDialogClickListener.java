/*
 * Dialog button listener that dismisses the dialog whose button was pressed, whichever button that
 * was.
 */
package com.dorteno.activity;

import android.content.DialogInterface;

final class FeedDialogClickListener implements DialogInterface.OnClickListener {
	final FeedActivity activity;

	FeedDialogClickListener(FeedActivity paramFeedActivity) {
		this.activity = paramFeedActivity;
	}

	@Override
	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
		paramDialogInterface.dismiss();
	}
}
