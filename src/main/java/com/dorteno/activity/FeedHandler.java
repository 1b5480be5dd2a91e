/*
 * Reacts to the feedback save result on the feed screen. Code 61 replaces the progress dialog with
 * a thank-you dialog whose dismissal ends the activity. Code 62 replaces it with an error dialog.
 */
package com.dorteno.activity;

import android.os.Handler;
import android.os.Message;

import com.dorteno.util.Utils;
import com.dorteno.zsqd61.R;

final class FeedHandler extends Handler {
	final FeedActivity activity;

	FeedHandler(FeedActivity paramFeedActivity) {
		this.activity = paramFeedActivity;
	}

	@Override
	public final void handleMessage(Message paramMessage) {
		switch (paramMessage.what) {
		case 61:
			// feedback saved: thank the user, then close with a result
			if (this.activity.progressDialog != null) {
				// If the progress dialog is not showing, nothing else happens, not even the log
				// call.
				if (!this.activity.progressDialog.isShowing()) {
					break;
				}
				this.activity.progressDialog.dismiss();
				String str = this.activity.getResources().getString(R.string.thank_for_message);
				this.activity.alertDialog = Utils.showConfirmDialog(this.activity, str, "",
						this.activity.getResources().getString(R.string.i_know), null, new FeedInfoClickListener(this));
				// Any dismissal, not only the button press, runs the listener that sets the result
				// and finishes.
				this.activity.alertDialog.setOnDismissListener(new FeedResultDismissListener(this));
			}
			Utils.log();
			break;
		case 62:
			// The error dialog appears only while the progress dialog is still on screen.
			if ((this.activity.progressDialog != null) && (this.activity.progressDialog.isShowing())) {
				this.activity.progressDialog.dismiss();
				FeedActivity.showResultDialog(this.activity, this.activity.getResources().getString(R.string.remind),
						this.activity.getResources().getString(R.string.feedback_error));
			}
			break;
		default:
			break;
		}
	}
}
