/*
 * Runs on its own thread, reads the cached APK's package info, and asks the server whether a newer
 * plugin exists. It then posts the outcome to helper.mHandler in a Bundle.
 */
package cn.drabevo.tftpay.pluginlib.tools;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Message;

final class UpdateCheckRunnable implements Runnable {
	
	final UpdateCheckHandler handler;
	
	private final String apkPath;
	
	UpdateCheckRunnable(final UpdateCheckHandler ha, final String apkPath){
		this.handler = ha;
		this.apkPath = apkPath;
	}

	@Override
	public final void run() {
			PackageInfo info = TempusToolsHelper.getApkInfo(handler.helper.mContext, apkPath);
			// 检查服务器是否有新的版本
			// if 有 取得URL,发送消息告知结果
			String result = handler.helper.checkNewUpdate(info);
			Message msg_obj = new Message();
			Bundle data = new Bundle();
			data.putString("path", apkPath);
			// what is 1 with updateUrl when checkNewUpdate returned a URL, and 0 otherwise. path
			// is always included so either dialog can use the cached APK.
			if (result != null) {
				data.putInt("what", 1);
				data.putString("updateUrl", result);
			} else {
				data.putInt("what", 0);
			}
			msg_obj.setData(data);
			handler.helper.mHandler.sendMessage(msg_obj);
	}
}
