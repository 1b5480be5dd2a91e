/*
 * Waits until the pay service interface is available, then submits a payment with the given
 * channel and data. The result comes back later through helper.mITempusPayCallBack, not on this
 * thread.
 */
package cn.drabevo.tftpay.pluginlib.tools;

import cn.drabevo.tftpay.pluginlib.impl.Contains;

final class ApplyPayRunnable implements Runnable {
	
	final TempusPayHelper helper;
	
	private final String callBackInfo;
	private final String payChannel;
	private final String payData;
	
	ApplyPayRunnable(final TempusPayHelper helper, final String callBackInfo, final String payChannel, final String payData){
		this.helper = helper;
		this.callBackInfo = callBackInfo;
		this.payChannel = payChannel;
		this.payData = payData;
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
				// Stored before applyPay because PayCallBack hands this saved value, not the
				// service's own argument, back to the app's listener.
				Contains.setCallBackInf(callBackInfo);
				helper.mITempusPay.applyPay(payChannel,
						payData, helper.mITempusPayCallBack);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
}
