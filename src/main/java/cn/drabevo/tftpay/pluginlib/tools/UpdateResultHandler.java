/*
 * Final step of the install flow. It closes the progress dialog, then uses the Bundle's what value
 * to show either the install dialog for the cached APK or the update-download dialog.
 */
package cn.drabevo.tftpay.pluginlib.tools;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

final class UpdateResultHandler extends Handler {
	
	final TempusToolsHelper helper;
		
		UpdateResultHandler(final TempusToolsHelper helper){
			this.helper = helper;
		}

		@Override
		public final void handleMessage(final Message msg) {
			helper.closeProgress();
			Bundle data = msg.getData();
			String path = data.getString("path");
			// A missing what reads as 0 and shows the install dialog. Any value other than 0 or 1
			// shows nothing.
			switch (data.getInt("what")) {
				case 0:
					helper.showDialog(path);
					break;
				case 1:
					String updateUrl = data.getString("updateUrl");
					helper.showDialog(updateUrl, path);
					break;
			}
			super.handleMessage(msg);
		}
	}
