/*
 * Background thread started by PreferentialDetailActivity that marks the shown promotion as read
 * in MessageDatabase.
 */
package com.dorteno.activity;

import com.dorteno.database.MessageDatabase;

/**
 * Marks the promotion message being shown as read, off the UI thread; errors are only printed.
 */
final class PreloadThread extends Thread {
	final PreferentialDetailActivity activity;

	PreloadThread(PreferentialDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			// The activity's fields are read when the thread runs, so they must be set before
			// start.
			MessageDatabase.markRead(activity.promotionId, activity.msgType, activity.userId, activity.shopId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
