/*
 * Keeps no state; closing the dialog leaves the messages and the stored selection untouched.
 */
package com.dorteno.activity;

import android.view.View;

/**
 * Cancel button of the delete dialog: only closes it.
 */
final class MessageRetryClickListener implements View.OnClickListener {
	final MessageActivity activity;

	MessageRetryClickListener(MessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.dismissDeleteDialog();
	}
}
