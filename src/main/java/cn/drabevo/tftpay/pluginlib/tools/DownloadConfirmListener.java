/*
 * Handles OK on the update dialog. It shows a progress dialog, downloads the new plugin APK into
 * apkPath, and then either offers to install it or shows a failure toast.
 */
package cn.drabevo.tftpay.pluginlib.tools;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.Toast;

final class DownloadConfirmListener implements DialogInterface.OnClickListener {
	
	final TempusToolsHelper helper;
	
	private final String apkUrl;
	private final String apkPath;
	
	DownloadConfirmListener(final TempusToolsHelper helper, final String apkUrl, final String apkPath){
		this.helper = helper;
		this.apkUrl = apkUrl;
		this.apkPath = apkPath;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		helper.progress = ProgressDialog.show(helper.mContext, null, "正在下载插件中...",
				false, false);
		// The download runs synchronously inside onClick, and removeApkFromNet closes the progress
		// dialog once the download call returns.
		if (helper
				.removeApkFromNet(apkUrl, apkPath)) {
			helper.showDialog(apkPath);
		} else {
			Toast.makeText(helper.mContext, "下载更新失败", Toast.LENGTH_LONG)
					.show();
		}
	}
}
