/*
 * Detects whether the secure-pay package is installed. When it is not, it copies the bundled APK
 * from assets into the cache directory and shows a dialog whose OK button hands that copy to the
 * system package installer. If the copy fails, a plain notice is shown instead.
 */
package com.dorteno.alipay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.dorteno.zsqd61.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;

/**
 * Checks that the Alipay secure-pay service is installed; if not, offers to install the copy
 * shipped in the app's assets.
 */
public final class AlipayPluginChecker {
	static final String PLUGIN_PACKAGE = "com.alipay.android.app";
	static final String PLUGIN_APK = "alipay_plugin.apk";

	private final Activity activity;

	public AlipayPluginChecker(Activity activity) {
		this.activity = activity;
	}

	public boolean checkPlugin() {
		// The return value is the status found before any dialog appears; the install happens
		// later, so a caller that got false must check again to see it.
		boolean installed = isInstalled();
		if (!installed) {
			final String apkPath = activity.getCacheDir().getAbsolutePath() + "/alipay_plugin.apk";
			if (copyFromAssets(apkPath)) {
				new AlertDialog.Builder(activity)
						.setTitle(R.string.alipay_install_title)
						.setMessage(R.string.alipay_install_msg)
						.setPositiveButton(R.string.alipay_install_ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The installer reads the copy from this app's cache.
								new File(apkPath).setReadable(true, false);
								Intent intent = new Intent(Intent.ACTION_VIEW);
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.setDataAndType(Uri.parse("file://" + apkPath),
										"application/vnd.android.package-archive");
								activity.startActivity(intent);
							}
						})
						.setNegativeButton(R.string.cancel, null)
						.show();
			} else {
				new AlertDialog.Builder(activity)
						.setMessage(R.string.alipay_not_installed)
						.setPositiveButton(R.string.i_konw, null)
						.show();
			}
		}
		return installed;
	}

	private boolean isInstalled() {
		List<PackageInfo> packages = activity.getPackageManager().getInstalledPackages(0);
		// Compares every installed package name without regard to case; an empty package list
		// yields false.
		for (PackageInfo p : packages) {
			if (PLUGIN_PACKAGE.equalsIgnoreCase(p.packageName)) {
				return true;
			}
		}
		return false;
	}

	private boolean copyFromAssets(String path) {
		try {
			InputStream in = activity.getAssets().open(PLUGIN_APK);
			FileOutputStream out = new FileOutputStream(new File(path));
			byte[] buf = new byte[4096];
			// Copies in 4096-byte chunks; the loop stops when read returns -1 at end of stream or
			// 0.
			for (int n; (n = in.read(buf)) > 0; ) {
				out.write(buf, 0, n);
			}
			out.close();
			in.close();
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
