/*
 * Deletes each listed message in the database one at a time, then empties the in-memory list and
 * refreshes the view.
 */
package com.dorteno.activity;

import android.view.View;

import com.dorteno.database.MessageDatabase;
import com.dorteno.model.InfoItem;

/**
 * The title bar's right button: deletes every listed message and shows the empty list. The button
 * is hidden in onCreate.
 */
final class MessageEmptyClickListener implements View.OnClickListener {
	final MessageActivity activity;

	MessageEmptyClickListener(MessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		try {
			for (Object o : activity.messages) {
				InfoItem item = (InfoItem) o;
				// If a delete throws, the loop stops and the list is not cleared, so rows already
				// deleted from the database stay listed.
				MessageDatabase.deleteMessage(item.infoId, item.infoType, activity.userId, activity.shopId);
			}
			activity.messages.clear();
			activity.updateListVisibility();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
