/*
 * Shows the send-failure text followed by the exception message, removes the stored accessToken
 * and expires_in entries, and closes the share activity.
 */
package com.dorteno.activity;

import android.widget.Toast;

import com.dorteno.util.PreferenceStore;
import com.dorteno.zsqd61.R;

final class SendFailRunnable implements Runnable {
	private final ArticleShareActivity activity;
	private final Exception exception;

	SendFailRunnable(ArticleShareActivity activity, Exception exception) {
		this.activity = activity;
		this.exception = exception;
	}

	@Override
	public final void run() {
		// String.format fills %s with the exception message, which prints as null when the
		// exception has none.
		Toast.makeText(activity, String.format(activity.getResources().getString(R.string.send_fail) + ":%s", exception.getMessage()), Toast.LENGTH_LONG).show();
		PreferenceStore.remove("accessToken");
		PreferenceStore.remove("expires_in");
		activity.finish();
	}
}
