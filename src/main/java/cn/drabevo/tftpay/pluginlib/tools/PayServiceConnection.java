/*
 * Bridges binding events to the helper. On connect it publishes the service interface under
 * helper.lock and wakes every runnable blocked in lock.wait().
 */
package cn.drabevo.tftpay.pluginlib.tools;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import cn.drabevo.tftpay.pluginlib.impl.ITempusPay;

final class PayServiceConnection implements ServiceConnection {
	
	final TempusPayHelper helper;
	
	PayServiceConnection(final TempusPayHelper helper){
		this.helper = helper;
	}

	@Override
	public final void onServiceConnected(final ComponentName name,
			final IBinder service) {
		synchronized (helper.lock) {
			helper.mITempusPay = ITempusPay.Stub.asInterface(service);
			helper.lock.notifyAll();
		}
	}

	@Override
	public final void onServiceDisconnected(final ComponentName name) {
		// Cleared without taking the lock, so runnables started after this see null and wait for
		// the next connection.
		helper.mITempusPay = null;
	}
}
