/*
 * Button listener for the thank-you dialog: it dismisses the activity's alertDialog, which
 * triggers FeedResultDismissListener.
 */
package com.dorteno.activity;

import android.view.View;

final class FeedInfoClickListener implements View.OnClickListener {
	final FeedHandler handler;

	FeedInfoClickListener(FeedHandler paramFeedHandler) {
		this.handler = paramFeedHandler;
	}

	@Override
	public final void onClick(View paramView) {
		this.handler.activity.alertDialog.dismiss();
	}
}
