/*
 * Relies on selectedPosition being set by the long press. The dialog is closed first, so it goes
 * away even when the deletion fails.
 */
package com.dorteno.activity;

import android.view.View;

import com.dorteno.database.MessageDatabase;
import com.dorteno.model.InfoItem;

/**
 * Confirm button of the delete dialog: deletes the long-pressed message from the database and
 * the list.
 */
final class MessageDeleteClickListener implements View.OnClickListener {
	final MessageActivity activity;

	MessageDeleteClickListener(MessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.dismissDeleteDialog();
		try {
			// An out-of-range selectedPosition throws here and is caught, leaving the list and
			// database unchanged.
			InfoItem item = (InfoItem) activity.messages.get(activity.selectedPosition);
			MessageDatabase.deleteMessage(item.infoId, item.infoType, activity.userId, activity.shopId);
			// Removed from the list only after the database delete returned, so a failing delete
			// keeps both in step.
			activity.messages.remove(activity.selectedPosition);
			activity.updateListVisibility();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
