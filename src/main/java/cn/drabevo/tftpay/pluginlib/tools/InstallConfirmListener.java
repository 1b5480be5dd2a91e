/*
 * Makes a downloaded package file world-readable and then opens it with the system package
 * installer when the user confirms the install dialog. The helper supplies the context used to
 * start the installer.
 */
package cn.drabevo.tftpay.pluginlib.tools;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class InstallConfirmListener implements DialogInterface.OnClickListener {
	
	/**
	 * Supplies both the context for startActivity and the static chmod call.
	 */
	final TempusToolsHelper helper;
	
	private final String apkPath;
	
	InstallConfirmListener(final TempusToolsHelper helper, final String apkPath){
		this.helper = helper;
		this.apkPath = apkPath;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// Mode 644 lets the installer, which runs as another app, read the file.
		TempusToolsHelper.chmod("644", apkPath);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// A new task is needed because the helper's context need not be an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.parse("file://" + apkPath),
				"application/vnd.android.package-archive");
		helper.mContext.startActivity(intent);
	}
}
