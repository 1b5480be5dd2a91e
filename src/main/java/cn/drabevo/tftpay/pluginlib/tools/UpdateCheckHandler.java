/*
 * First step of the install flow. On any message it copies the bundled TFTPlug.apk from assets to
 * tempus.apk in the cache directory, then starts a thread that checks the server for a newer
 * version.
 */
package cn.drabevo.tftpay.pluginlib.tools;

import android.os.Handler;
import android.os.Message;

import java.io.File;

final class UpdateCheckHandler extends Handler {
	
	final TempusToolsHelper helper;
		
		UpdateCheckHandler(final TempusToolsHelper helper){
			this.helper = helper;
		}

		@Override
		public final void handleMessage(final Message msg) {
			File path = helper.mContext.getCacheDir();
			String apkPath = path.getAbsolutePath() + "/tempus.apk";
			helper.removeApkFromAsserts(
					"TFTPlug.apk", apkPath);
			
			new Thread (new UpdateCheckRunnable(this, apkPath)).start();
			
			super.handleMessage(msg);
		}
	}
