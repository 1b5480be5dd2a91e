/*
 * Handles messages on the thread that created YijixPayHelper, choosing by what. 9217 is posted by
 * UpdateTask with the apk path: it closes the progress dialog and asks the user to install. 2599
 * looks at a network event with the same ids that requestClientVersion uses. Exceptions are
 * printed and swallowed so that one bad message does not end the handler's thread.
 */
package com.dorrafen.android.payservice.plugin;

import android.os.Handler;
import android.os.Message;

import com.kinkaid.acs.sdk.interfaces.event.INetworkEvent;

final class HelperHandler extends Handler {
	final YijixPayHelper	helper;

	HelperHandler(YijixPayHelper yijixPayHelper) {
		helper = yijixPayHelper;
	}

	@Override
	public final void handleMessage(Message msg) {
		try {
			switch (msg.what) {
				case 2599:
					if (null == msg.obj) {
						break;
					}
					if (msg.obj instanceof INetworkEvent) {
						try {
							INetworkEvent subEvent = (INetworkEvent) msg.obj;
							// Only a successful reply (return code 0) with function 100 and
							// subsystem 101 is read; any other event falls through to the break.
							if (subEvent.getFunctionId() == 100 && subEvent.getSubSystemNo() == 101
									&& subEvent.getReturnCode() == 0) {
								// 这个event是网络线程执行后回传回来的，数据集中的数据是服务器返回的数据
								subEvent.getDataset();
							}
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}
					break;
				case 9217:
					helper.closeProgress();
					String apkPath = (String) msg.obj;
					helper.showInstallConfirmDialog(helper.mContext, apkPath);
					break;
				default:
					break;
			}

			super.handleMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
