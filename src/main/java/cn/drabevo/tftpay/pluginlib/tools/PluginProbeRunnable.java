/*
 * Waits for the pay service to be bound, then calls its test method with a null callback, so no
 * reply is relayed to the app.
 */
package cn.drabevo.tftpay.pluginlib.tools;

final class PluginProbeRunnable implements Runnable {
	
	final TempusPayHelper helper;
	
	PluginProbeRunnable(final TempusPayHelper helper){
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
				helper.mITempusPay.test(null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
