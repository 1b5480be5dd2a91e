/*
 * Links the asynchronous bind started by YijixPay.pay() to the waiting PayTask. On connect it
 * stores the service interface and calls notify under pay.lock, which wakes a worker blocked in
 * wait(). On disconnect it clears the interface.
 */
package com.dorrafen.android.payservice.plugin;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.dorrafen.android.payservice.plugin.aidl.IYijixPayService;

// 客户端连接Service
final class PayServiceConnection implements ServiceConnection {
	final YijixPay	pay;

	PayServiceConnection(YijixPay yijixPay) {
		pay = yijixPay;
	}

	@Override
	public final void onServiceConnected(ComponentName className, IBinder service) {
		synchronized (pay.lock) {
			pay.mYijixPay = IYijixPayService.Stub.asInterface(service);
			pay.lock.notify();
		}
	}

	@Override
	public final void onServiceDisconnected(ComponentName className) {
		pay.mYijixPay = null;
	}
}
