/*
 * Connects DownloadTask to LogoActivity's update notification through the static owner, which both
 * the constructor and attach set. Progress is drawn as a percent in notification 9999 instead of
 * handler messages. On finish it shows 100 percent, removes the notification and then runs the
 * normal finish path. On failure it only removes the notification, so no MSG_FAILED reaches the
 * handler.
 */
package com.dorteno.net;

import android.os.Handler;

import com.dorteno.activity.LogoActivity;
import com.dorteno.zsqd61.R;

/**
 * The download of LogoActivity's update dialog: a DownloadTask whose progress shows in the update
 * notification LogoActivity built, which is removed when the download ends.
 */
public class UpdateDownloader extends DownloadTask {

	/**
	 * Static, so the latest constructor or attach call decides which activity's notification every
	 * instance updates.
	 */
	private static LogoActivity owner;

	/**
	 * title and content are not shown: the notification of the attached LogoActivity carries its
	 * own title.
	 */
	public UpdateDownloader(LogoActivity activity, String url, String path, String fileName, String title,
			String content, Handler handler) {
		super(activity, url, path, fileName, title, content, handler);
		// Only attach also registers the installer context; the constructor sets the owner alone.
		owner = activity;
	}

	/** The activity whose update notification shows the progress; it also opens the installer. */
	public static void attach(LogoActivity activity) {
		owner = activity;
		register(activity);
	}

	/** Prepares the target file path/fileName.apk, removing an older download. */
	public void init() {
		prepare();
	}

	@Override
	protected void onProgress(int completed, int total) {
		// Example: 3,000,000 of 6,000,000 bytes gives 50; a total of 0 gives 0.
		showProgress(total > 0 ? (int) (completed * 100L / total) : 0);
	}

	@Override
	protected void onFinished() {
		showProgress(100);
		cancelNotification();
		super.onFinished();
	}

	@Override
	protected void onFailed() {
		cancelNotification();
	}

	private void showProgress(int percent) {
		// Returns silently when no activity is attached or its notification parts are not built
		// yet.
		if (owner == null || owner.updateNotification == null || owner.notificationManager == null) {
			return;
		}
		owner.updateNotification.contentView.setProgressBar(R.id.progressBar1, 100, percent, false);
		// Posting the same id 9999 again updates the shown notification instead of adding one.
		owner.notificationManager.notify(9999, owner.updateNotification);
	}

	private void cancelNotification() {
		if (owner != null && owner.notificationManager != null) {
			owner.notificationManager.cancel(9999);
		}
	}
}
