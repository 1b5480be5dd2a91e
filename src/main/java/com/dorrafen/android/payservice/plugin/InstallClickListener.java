/*
 * Handles the confirm button of the install prompt by passing the apk file to the system package
 * installer through an ACTION_VIEW intent with the apk MIME type.
 */
package com.dorrafen.android.payservice.plugin;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.dorrafen.android.payservice.plugin.tool.BaseHelper;

final class InstallClickListener implements DialogInterface.OnClickListener {
	final YijixPayHelper	helper;

	private final String	apkPath;
	private final Context	context;

	InstallClickListener(YijixPayHelper mHelper, String absolutePath, Context context2) {
		this.helper = mHelper;
		apkPath = absolutePath;
		context = context2;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The file sits in the app's private cache, so it is made world-readable (mode 644) for
		// the installer, which runs in another process.
		BaseHelper.chmod("644", apkPath);
		Intent intent = new Intent(Intent.ACTION_VIEW);

		// NEW_TASK is needed because the context may not be an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.parse("file://" + apkPath), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}
}
