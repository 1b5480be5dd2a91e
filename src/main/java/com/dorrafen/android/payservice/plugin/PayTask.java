/*
 * Thread body for one payment. It waits until the connection has delivered the interface,
 * registers the callback and makes the blocking Pay call. Then it clears the paying flag, unbinds
 * and posts exactly one String message, with the caller's what, to the caller's handler.
 */
package com.dorrafen.android.payservice.plugin;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dorrafen.android.payservice.plugin.tool.BaseHelper;

final class PayTask implements Runnable {
	final YijixPay	pay;

	private final String	request;
	private final int		what;
	private final Handler	handler;

	PayTask(YijixPay yijixPay, String inputData, int objWhat, Handler objHandler) {
		pay = yijixPay;
		request = inputData;
		what = objWhat;
		handler = objHandler;
	}

	/**
	 * 调用Pay接口，传入输入参数，并把结果发给handler
	 */
	@Override
	public final void run() {
		try {
			Log.v(YijixPay.TAG, "Runnable " + Thread.currentThread().getName());

			// The null test and the wait() run under the same lock that onServiceConnected holds,
			// so a notify cannot arrive between the test and the wait.
			synchronized (pay.lock) {
				if (pay.mYijixPay == null) {
					// 等待Service的连接
					pay.lock.wait();
				}
			}

			// 调用Pay前，要先设置回调
			pay.mYijixPay.registerCallback(pay.mCallback);

			/**
			 * mYijixPay为IYijixPayService类型的变量。其中定义的方法Pay用于启动安全支付服务。 该方法的返回值是String类型，返回给外部程序的信息。
			 * 输入参数为String类型，由外部程序传入给安全支付服务。
			 */
			String response = pay.mYijixPay.Pay(request);

			BaseHelper.log(YijixPay.TAG, "After Pay: " + response);

			// 如果response为空，表示插件出错了
			if (response == null) {
				response = "error";
			}

			// The flag is cleared before unbinding so that the next pay() is accepted and binds
			// again, since mYijixPay is set back to null.
			pay.mbPaying = false;

			pay.mActivity.getApplicationContext().unbindService(pay.mYijixPayConnection);
			pay.mYijixPay = null;

			Message msg = new Message();
			msg.what = what;
			msg.obj = response;
			handler.sendMessage(msg);
		} catch (Exception e) {
			// On any failure the flag is still cleared so pay() can run again, and the handler
			// gets the exception text in place of a response.
			pay.mbPaying = false;
			e.printStackTrace();

			Message msg = new Message();
			msg.what = what;
			msg.obj = e.toString();
			handler.sendMessage(msg);
		}
	}
}
