package com.dorteno.net;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.dorteno.activity.LogoActivity;
import com.dorteno.zsqd61.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new APK that LogoActivity's update dialog offers, shows the progress in the update
 * notification LogoActivity built, and opens the installer when the file is complete.
 */
public class UpdateDownloader extends Thread {

	private static LogoActivity owner;

	private final String url;
	private final String path;
	private final String fileName;
	private final Handler handler;
	private File apkFile;

	/**
	 * title and content are not shown: the notification of the attached LogoActivity carries its
	 * own title.
	 */
	public UpdateDownloader(LogoActivity activity, String url, String path, String fileName, String title,
			String content, Handler handler) {
		owner = activity;
		this.url = url;
		this.path = path;
		this.fileName = fileName;
		this.handler = handler;
	}

	/** The activity whose update notification shows the progress. */
	public static void attach(LogoActivity activity) {
		owner = activity;
	}

	/** Prepares the target file path/fileName.apk, removing an older download. */
	public void init() {
		File dir = new File(path);
		dir.mkdirs();
		apkFile = new File(dir, fileName + ".apk");
		if (apkFile.exists()) {
			apkFile.delete();
		}
	}

	@Override
	public void run() {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			int total = connection.getContentLength();
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(apkFile);
			byte[] buffer = new byte[8192];
			int done = 0;
			int shown = 0;
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
				done += n;
				// The notification is redrawn every 5 percent, not on every block.
				int percent = total > 0 ? (int) (done * 100L / total) : 0;
				if (percent >= shown + 5) {
					shown = percent;
					showProgress(percent);
				}
			}
			out.close();
			in.close();
			showProgress(100);
			handler.post(new Runnable() {
				public void run() {
					install();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			if (owner != null && owner.notificationManager != null) {
				owner.notificationManager.cancel(9999);
			}
		}
	}

	private void showProgress(int percent) {
		if (owner == null || owner.updateNotification == null || owner.notificationManager == null) {
			return;
		}
		owner.updateNotification.contentView.setProgressBar(R.id.progressBar1, 100, percent, false);
		owner.notificationManager.notify(9999, owner.updateNotification);
	}

	private void install() {
		if (owner == null) {
			return;
		}
		if (owner.notificationManager != null) {
			owner.notificationManager.cancel(9999);
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		owner.getApplicationContext().startActivity(intent);
	}
}
