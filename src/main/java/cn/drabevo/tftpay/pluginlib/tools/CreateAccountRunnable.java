/*
 * Waits for the pay service to be bound, then asks it to create an account from createInfo.
 * Results are reported later through helper.mITempusPayCallBack.
 */
package cn.drabevo.tftpay.pluginlib.tools;

import cn.drabevo.tftpay.pluginlib.impl.Contains;

final class CreateAccountRunnable implements Runnable {
	
	final TempusPayHelper helper;
	
	private final String callBackInfo;
	private final String createInfo;
	
	CreateAccountRunnable(final TempusPayHelper helper, final String callBackInfo, final String createInfo){
		this.helper = helper;
		this.callBackInfo = callBackInfo;
		this.createInfo = createInfo;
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
				// Set first because PayCallBack forwards Contains.callBackInfo rather than the
				// callInfo argument the service passes back.
				Contains.setCallBackInf(callBackInfo);
				helper.mITempusPay.applyCreateAccount(createInfo,
						helper.mITempusPayCallBack);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
