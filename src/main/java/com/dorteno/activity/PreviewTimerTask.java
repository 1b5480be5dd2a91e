/*
 * Timer tick that posts empty message 3 to the preview activity's handler instead of acting on the
 * timer thread.
 */
package com.dorteno.activity;

import java.util.TimerTask;

final class PreviewTimerTask extends TimerTask {
	private final ImgPriviewActivity activity;

	PreviewTimerTask(ImgPriviewActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		activity.handler.sendEmptyMessage(3);
	}
}
