/*
 * Hides the progress bar passed in a message's obj when the message code is 1.
 */
package com.dorteno.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;

final class CommodityDetailHandler extends Handler {
	final CommodityDetailActivity activity;

	CommodityDetailHandler(CommodityDetailActivity paramCommodityDetailActivity) {
		this.activity = paramCommodityDetailActivity;
	}

	@Override
	public final void handleMessage(Message paramMessage) {
		super.handleMessage(paramMessage);
		switch (paramMessage.what) {
		// Code 1 is posted by CommodityDetailChromeClient once progress reaches 100; obj must be a
		// ProgressBar.
		case 1:
			((ProgressBar) paramMessage.obj).setVisibility(View.GONE);
		default:
		}
	}
}
