/*
 * Marks the current announcement as read on a background thread, after first reloading the user id
 * from preferences and writing it back into the activity.
 */
package com.dorteno.activity;

import com.dorteno.database.MessageDatabase;
import com.dorteno.util.PreferenceStore;

final class AnnouncementUserRefreshThread extends Thread {

	final AnnouncementActivity activity;

	AnnouncementUserRefreshThread(AnnouncementActivity announcementactivity) {
		super();
		activity = announcementactivity;
	}

	@Override
	public final void run() {
		try {
			// Falls back to 0 when no user id is stored; this write to the activity field happens
			// off the main thread.
			activity.userId = PreferenceStore.getInt("userid", 0);
			String s = (new StringBuilder(String.valueOf(activity.infoId)))
					.toString();
			MessageDatabase.markRead(s, activity.infoType, activity.userId, activity.shopId);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
}
