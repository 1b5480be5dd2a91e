/*
 * Background check started by detectMobile_sp. It reads the version of the apk taken from assets,
 * asks the server whether an update exists and, if so, downloads it over the same path. It always
 * posts 9217 so that HelperHandler shows the install prompt, whether or not an update came.
 */
package com.dorrafen.android.payservice.plugin;

import android.content.pm.PackageInfo;
import android.os.Message;

final class UpdateTask implements Runnable {
	final YijixPayHelper	helper;

	private final String apkPath;

	UpdateTask(YijixPayHelper mHelper, String defPath) {
		this.helper = mHelper;
		apkPath = defPath;
	}

	@Override
	public final void run() {
		PackageInfo apkInfo = YijixPayHelper.getApkInfo(helper.mContext, apkPath);
		String url = helper.checkNewUpdate(apkInfo);

		if (url != null) {
			helper.retrieveApkFromNet(helper.mContext, url, apkPath);
		}

		Message msg = new Message();
		msg.what = 9217;
		msg.obj = apkPath;
		helper.mHandler.sendMessage(msg);
	}
}
