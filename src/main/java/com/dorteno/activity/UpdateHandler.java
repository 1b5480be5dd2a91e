package com.dorteno.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dorteno.net.DownloadTask;
import com.dorteno.zsqd61.R;

/**
 * Drives the download notification from DownloadTask messages on the handler's thread. A progress
 * message redraws notification 9999 with a bar and a percent label. A done or failed message, or a
 * value of 100 or more, cancels the notification and closes UpdateActivity.
 */
final class UpdateHandler extends Handler {
	final UpdateActivity activity;

	UpdateHandler(UpdateActivity act) {
		activity = act;
	}

	@Override
	public final void handleMessage(Message message) {
		try {
			switch (message.what) {
			case DownloadTask.MSG_DONE:
			case DownloadTask.MSG_FAILED:
				activity.notificationManager.cancel(9999);
				activity.finish();
				break;
			case DownloadTask.MSG_PROGRESS:
				Bundle bundle = message.getData();

				int completed = bundle.getInt("completed");
				int total = bundle.getInt("total");

				// completed and total come from the message bundle, and missing keys read as 0.
				// The bar's maximum of 100 treats value as a percentage, for example 42 fills 42
				// of 100 and shows "42%".
				int value = UpdateActivity.percent(completed, total);
				activity.notification.contentView.setProgressBar(R.id.progressBar1, 100, value, false);
				activity.notification.contentView.setTextViewText(R.id.textView1, value + "%");
				activity.notificationManager.notify(9999, activity.notification);
				if (value >= 100) {
					activity.notificationManager.cancel(9999);
					activity.finish();
				}
				break;
			}
			super.handleMessage(message);
		} catch (Exception e) {
			// An exception here is printed and the message is dropped, including the call to
			// super.
			e.printStackTrace();
		}
	}
}
