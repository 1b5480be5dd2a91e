package com.dorteno.activity;

/**
 * Runs shareToWeibo off the UI thread.
 */
final class WeiboShareThread extends Thread {
	final WeiboShareActivity activity;

	WeiboShareThread(WeiboShareActivity act) {
		activity = act;
	}

	@Override
	public final void run() {
		activity.shareToWeibo();
	}

}
