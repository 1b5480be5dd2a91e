/*
 * On code 101, shows the loaded feedback: its memo goes into userAddress and its feedback text
 * into feedbackContent. On code 100, shows the no-content view; other codes are ignored.
 */
package com.dorteno.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.dorteno.util.Utils;

final class FeedBackDetailHandler extends Handler {
	final FeedBackDetailActivity activity;

	FeedBackDetailHandler(FeedBackDetailActivity paramFeedBackDetailActivity) {
		this.activity = paramFeedBackDetailActivity;
	}

	@Override
	public final void handleMessage(Message paramMessage) {
		switch (paramMessage.what) {
		case 101:
			this.activity.loadingLayout.setVisibility(View.GONE);
			this.activity.userAddress.setText(this.activity.dataLoader.getMemo());
			this.activity.dataLoader.getMemo();
			Utils.log();
			this.activity.feedbackContent.setText(this.activity.dataLoader.getFeedback());
			this.activity.dataLoader.getFeedback();
			Utils.log();
			break;
		// FeedBackDetailCallback never sets 100, so this path depends on the what code the message
		// already carried.
		case 100:
			this.activity.loadingLayout.setVisibility(View.GONE);
			this.activity.noContentView.setVisibility(View.VISIBLE);
			break;
		}
	}
}
