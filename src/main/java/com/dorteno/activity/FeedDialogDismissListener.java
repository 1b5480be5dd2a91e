/*
 * When shouldFinish is set, a dismissal returns a success result with extra "result" = "success"
 * and then closes FeedActivity.
 */
package com.dorteno.activity;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * shouldFinish is fixed to false here, so this listener never sets a result or finishes the
 * activity.
 */
final class FeedDialogDismissListener implements DialogInterface.OnDismissListener {
	final FeedActivity activity;
	private final boolean shouldFinish;

	FeedDialogDismissListener(FeedActivity paramFeedActivity) {
		this.activity = paramFeedActivity;
		this.shouldFinish = false;
	}

	@Override
	public final void onDismiss(DialogInterface paramDialogInterface) {
		if (this.shouldFinish) {
			Intent localIntent = new Intent();
			localIntent.putExtra("result", "success");
			// -1 is Activity.RESULT_OK, so the caller's onActivityResult sees a success together
			// with the extra.
			this.activity.setResult(-1, localIntent);
			this.activity.finish();
		}
	}
}
