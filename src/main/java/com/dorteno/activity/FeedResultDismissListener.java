/*
 * When the thank-you dialog closes, returns result=success to the caller and finishes the feed
 * activity.
 */
package com.dorteno.activity;

import android.content.DialogInterface;
import android.content.Intent;

final class FeedResultDismissListener implements DialogInterface.OnDismissListener {
	final FeedHandler handler;

	FeedResultDismissListener(FeedHandler paramFeedHandler) {
		this.handler = paramFeedHandler;
	}

	@Override
	public final void onDismiss(DialogInterface paramDialogInterface) {
		Intent localIntent = new Intent();
		localIntent.putExtra("result", "success");
		// -1 is Activity.RESULT_OK.
		this.handler.activity.setResult(-1, localIntent);
		this.handler.activity.finish();
	}
}
