/*
 * Turns share result codes into toasts on the main thread, dismissing the progress dialog and, on
 * success, closing the activity.
 */
package com.dorteno.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.dorteno.util.PreferenceStore;
import com.dorteno.zsqd61.R;

/**
 * Reacts to the share result: 1 success and close, 2 failure, 3 no Sina token (sign in again),
 * 4 no network, 5 invalid authorization.
 */
final class ArticleShareHandler extends Handler {

	final ArticleShareActivity activity;

	ArticleShareHandler(ArticleShareActivity articleshareactivity) {
		super();
		activity = articleshareactivity;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 1:
			// The dialog is dismissed before the toast, and finish then closes the share screen.
			activity.progressDialog.dismiss();
			Toast.makeText(activity.getApplicationContext(),
					activity.getResources().getString(R.string.send_success), Toast.LENGTH_LONG)
					.show();
			activity.finish();
			return;

		case 2:
			activity.progressDialog.dismiss();
			Toast.makeText(activity.getApplicationContext(),
					activity.getResources().getString(R.string.send_fail), Toast.LENGTH_LONG)
					.show();
			return;

		case 3:
			activity.progressDialog.dismiss();
			Toast.makeText(activity.getApplicationContext(),
					activity.getResources().getString(R.string.aouth_again), Toast.LENGTH_LONG)
					.show();
			return;

		case 4:
			// Unlike the other codes, this one leaves the progress dialog open.
			Toast.makeText(
					activity.getApplicationContext(),
					activity.getResources().getString(
							R.string.check_the_network), Toast.LENGTH_LONG)
					.show();
			return;

		case 5:
			activity.progressDialog.dismiss();
			// Drops the stored tencent entry so that it is not used again.
			PreferenceStore.remove("tencent");
			Toast.makeText(
					activity.getApplicationContext(),
					activity.getResources().getString(
							R.string.license_invalid), Toast.LENGTH_LONG)
					.show();
			return;

		// Unknown codes are ignored.
		default:
			break;
		}
	}
}
