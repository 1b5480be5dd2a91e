/*
 * Shows the send_success text as a long toast, using the share activity as context, and leaves the
 * activity open.
 */
package com.dorteno.activity;

import android.widget.Toast;

import com.dorteno.zsqd61.R;

final class SendSuccessRunnable implements Runnable {
	private final ArticleShareActivity activity;

	SendSuccessRunnable(ArticleShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		Toast.makeText(activity, 
				activity.getResources().getString(R.string.send_success), 
				Toast.LENGTH_LONG).show();
	}
}
