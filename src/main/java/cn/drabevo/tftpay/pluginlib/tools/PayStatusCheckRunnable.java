/*
 * Queries the pay service for its status on a worker thread. It then posts a
 * TFT_PLUGIN_CHECK_STATUS_MESSAGE to the given handler, with obj boxed as an Integer.
 */
package cn.drabevo.tftpay.pluginlib.tools;

import android.os.Handler;
import android.os.Message;

final class PayStatusCheckRunnable implements Runnable {
	
	final TempusPayHelper helper;
	
	private final Handler handler;
	
	PayStatusCheckRunnable(final TempusPayHelper helper, final Handler handler){
		this.helper = helper;
		this.handler = handler;
	}

	@Override
	public final void run() {
		synchronized (helper.lock) {
			if (helper.mITempusPay == null) {
				try {
					helper.lock.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			try {
				int result = helper.mITempusPay.checkStatus();
				// Any nonzero status collapses to -1, so the handler only ever sees 0 or -1. For
				// example, a status of 3 is sent as -1.
				if (result == 0) {
					result = 0;
					TempusPayHelper.log.i("plugin has an account");
				} else {
					result = -1;
					TempusPayHelper.log.i("plugin has not any accounts");
				}
				Message message = new Message();
				message.what = TempusPayHelper.TFT_PLUGIN_CHECK_STATUS_MESSAGE;
				message.obj = result;
				handler.sendMessage(message);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
