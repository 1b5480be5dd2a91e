/*
 * Marks one announcement as read in MessageDatabase on its own thread, using the id, type, user
 * and shop held by the activity it was given.
 */
package com.dorteno.activity;

import com.dorteno.database.MessageDatabase;

final class AnnouncementThread extends Thread {

	final AnnouncementActivity activity;

	AnnouncementThread(AnnouncementActivity act) {
		activity = act;
	}

	@Override
	public final void run() {
		try {
			// infoId is joined with "" so it can be passed as a string; any exception is printed
			// and the thread then ends.
			MessageDatabase.markRead(activity.infoId + "", activity.infoType, activity.userId, activity.shopId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
