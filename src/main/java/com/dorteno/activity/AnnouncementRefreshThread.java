/*
 * Marks the current announcement as read in the message database on a background thread, using the
 * user id, info id, info type and shop id stored on the activity.
 */
package com.dorteno.activity;

import com.dorteno.database.MessageDatabase;

final class AnnouncementRefreshThread extends Thread {

	final AnnouncementActivity activity;

	AnnouncementRefreshThread(AnnouncementActivity announcementactivity) {
		super();
		activity = announcementactivity;
	}

	@Override
	public final void run() {
		try {
			int i = activity.userId;
			String s = (new StringBuilder(String.valueOf(activity.infoId)))
					.toString();
			// The info id is passed in decimal string form, so 42 becomes "42"; any exception is
			// only logged.
			MessageDatabase.markRead(s, activity.infoType, i, activity.shopId);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
}
