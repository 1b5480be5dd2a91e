/*
 * Order of use: call register once so a context can open the installer, build the task, then call
 * prepare to create the folder and fix apkFile. Only then start the thread. run reads the HTTP
 * body into apkFile and records progress in AppDownloadStore. It reports through the onProgress,
 * onFinished and onFailed hooks, which subclasses override to show progress elsewhere. The
 * installer context is static and shared by every task.
 */
package com.dorteno.net;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dorteno.database.AppDownloadStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the app's new package to path/fileName.apk on its own thread and keeps the download in
 * AppDownloadStore under fileName (the package name): downloading, with the bytes done so far,
 * then finished. The handler gets 10002 with "completed" and "total" bytes as it goes, 10001 when
 * the file is complete and 10006 when the download failed. A complete file is offered to the
 * installer.
 */
public class DownloadTask extends Thread {
	public static final int MSG_DONE = 10001;
	public static final int MSG_PROGRESS = 10002;
	public static final int MSG_FAILED = 10006;

	/** The context that opens the installer. */
	private static Context installer;

	private final Context context;
	private final String url;
	private final String path;
	private final String fileName;
	private final String title;
	private final Handler handler;
	/**
	 * Set by prepare; a task started without prepare throws on apkFile in run and reports
	 * onFailed.
	 */
	private File apkFile;

	/** title is the name kept with the download; content is not shown. */
	public DownloadTask(Context context, String url, String path, String fileName, String title, String content,
			Handler handler) {
		// Only the application context is kept, so the task holds no activity.
		this.context = context.getApplicationContext();
		this.url = url;
		this.path = path;
		this.fileName = fileName;
		this.title = title;
		this.handler = handler;
	}

	/** Sets the context that opens the installer once a download is complete. */
	public static void register(Context context) {
		installer = context.getApplicationContext();
	}

	/** Prepares the target file path/fileName.apk, removing an older download. */
	public void prepare() {
		File dir = new File(path);
		// The result of mkdirs is ignored; a folder that can't be made makes opening the output
		// stream in run fail, which reports onFailed.
		dir.mkdirs();
		apkFile = new File(dir, fileName + ".apk");
		if (apkFile.exists()) {
			// The old file is deleted up front, so a failed download leaves no earlier copy
			// behind.
			apkFile.delete();
		}
	}

	@Override
	public void run() {
		// One store per run, closed in the outer finally on success and failure alike.
		AppDownloadStore store = new AppDownloadStore(context);
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			// The connect limit is 15 seconds and the read limit 30; a longer stall throws and
			// reaches onFailed.
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			// getContentLength is -1 when the server sends no length. It is clamped to 0, which
			// keeps percent at 0 and so skips every progress report.
			int total = Math.max(connection.getContentLength(), 0);
			// The entry is recorded as downloading with 0 bytes before the body is read, so a
			// record exists even if reading fails at once.
			store.saveDownloading(fileName, title, "", url, 0, total, apkFile.getPath());
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(apkFile);
			byte[] buffer = new byte[8192];
			int done = 0;
			int shown = 0;
			try {
				for (int n; (n = in.read(buffer)) > 0;) {
					out.write(buffer, 0, n);
					done += n;
					// Progress is kept and shown every 5 percent, not on every block.
					int percent = total > 0 ? (int) (done * 100L / total) : 0;
					if (percent >= shown + 5) {
						shown = percent;
						store.saveDownloading(fileName, title, "", url, done, total, apkFile.getPath());
						onProgress(done, total);
					}
				}
			} finally {
				// The streams are closed even when a read or write throws, and the exception still
				// reaches the outer catch.
				out.close();
				in.close();
			}
			// Reached only when the loop hits the end of the stream; the record keeps the bytes
			// actually read, which can differ from total.
			store.saveFinished(fileName, title, "", url, done, apkFile.getPath());
			onFinished();
		} catch (Exception e) {
			e.printStackTrace();
			onFailed();
		} finally {
			store.close();
		}
	}

	/** Reports the bytes done so far. */
	protected void onProgress(int completed, int total) {
		Message message = handler.obtainMessage(MSG_PROGRESS);
		Bundle data = new Bundle();
		data.putInt("completed", completed);
		data.putInt("total", total);
		message.setData(data);
		handler.sendMessage(message);
	}

	/** Reports the complete file and offers it to the installer, on the handler's thread. */
	protected void onFinished() {
		// MSG_DONE is queued before the install runnable, so the handler sees it first.
		handler.sendEmptyMessage(MSG_DONE);
		handler.post(new Runnable() {
			public void run() {
				install();
			}
		});
	}

	protected void onFailed() {
		// Only the message is sent; the partial file stays on disk.
		handler.sendEmptyMessage(MSG_FAILED);
	}

	private void install() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Uses the static installer context, so register must have been called before this runs.
		// NEW_TASK is required because an application context is not an activity.
		installer.startActivity(intent);
	}
}
