/*
 * Waits for the pay service binding, then calls test with helper.mITempusPayCallBack, so any reply
 * reaches the app's listener through PayCallBack.
 */
package cn.drabevo.tftpay.pluginlib.tools;

final class PluginTestRunnable implements Runnable {
	
	final TempusPayHelper helper;
	
	PluginTestRunnable(final TempusPayHelper helper){
		this.helper = helper;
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
				helper.mITempusPay.test(helper.mITempusPayCallBack);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
