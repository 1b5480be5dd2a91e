/*
 * Timer task that, on each run, posts an empty what 0 message to the activity's helper handler, so
 * the banner flip itself runs on that handler's thread.
 */
package com.dorteno.activity;

import java.util.TimerTask;

final class AutoFlipTask extends TimerTask {

	private AutoFlipTask(FirstPageActivity activity) {
		this.activity = activity;
	}

	AutoFlipTask(FirstPageActivity activity, byte b) {
		this(activity);
	}

	@Override
	public final void run() {
		activity.helper.sendEmptyMessage(0);
	}

	final FirstPageActivity activity;
}
