/*
 * Runs on a worker thread to read the account from the bound pay service, then posts it to the
 * given handler as a TFT_PLUGIN_GET_ACCOUNT_MESSAGE whose obj is the account string.
 */
package cn.drabevo.tftpay.pluginlib.tools;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class AccountQueryRunnable implements Runnable {
	
	final TempusPayHelper helper;
	
	private final Handler handler;
	
	AccountQueryRunnable(final TempusPayHelper helper, final Handler handler){
		this.helper = helper;
		this.handler = handler;
	}

	@Override
	public final void run() {
		// Holding helper.lock lets PayServiceConnection's notifyAll wake this thread once the
		// service interface has been set.
		synchronized (helper.lock) {
			if (helper.mITempusPay == null) {
				try {
					helper.lock.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			try {
				helper.accuntNumber = helper.mITempusPay.getAccount();
				Log.i("accuntNumber----", "accuntNumber---"
						+ helper.accuntNumber);
				Message message = new Message();
				message.what = TempusPayHelper.TFT_PLUGIN_GET_ACCOUNT_MESSAGE;
				message.obj = helper.accuntNumber;
				handler.sendMessage(message);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
