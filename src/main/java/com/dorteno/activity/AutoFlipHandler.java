/*
 * Advances the first-page banner on the handler's thread: a what 0 message drops any other queued
 * 0 messages, sets left-push animations, shows the next flipper view and lets showNextBanner
 * update the activity's position.
 */
package com.dorteno.activity;

import android.os.Handler;
import android.os.Message;

import com.dorteno.zsqd61.R;

final class AutoFlipHandler extends Handler {

	public AutoFlipHandler(FirstPageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 0) {
			activity.helper.removeMessages(0);
			//自动循环播放其中的View
			activity.bannerFlipper.setInAnimation(activity.getApplicationContext(), R.anim.fp_push_left_in);
			activity.bannerFlipper.setOutAnimation(activity.getApplicationContext(), R.anim.fp_push_left_out);
			activity.bannerFlipper.showNext();
			
			FirstPageActivity.showNextBanner(activity);	
		}
	}

	final FirstPageActivity activity;
}
