/*
 * pay binds to the Alipay service when no IAlixPay is held, then runs the payment on a new thread
 * so the blocking Pay call stays off the caller's thread. That thread waits on lock until
 * onServiceConnected stores the interface and notifies. It then registers callback, calls Pay,
 * unregisters and unbinds, and clears alixPay. The paying flag refuses a second payment while one
 * is running and is cleared on both outcomes.
 */
package com.dorteno.signature;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.alipay.android.app.IAlixPay;
import com.alipay.android.app.IRemoteServiceCallback;

/**
 * Hands a signed order string to the Alipay secure-pay service and sends its result string to the
 * handler as message 1 (obj = result).
 */
public final class AlipayPayer {
	static final int PAY_RESULT = 1;
	// the Alipay secure-pay service app
	static final String ALIPAY_PACKAGE = "com.alipay.android.app";

	/**
	 * Monitor shared by the binder callback and the pay thread to hand over alixPay once the
	 * service connects.
	 */
	final Object lock = new Object();
	IAlixPay alixPay;
	boolean paying;
	Activity activity;

	private final ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			synchronized (lock) {
				alixPay = IAlixPay.Stub.asInterface(service);
				lock.notify();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			alixPay = null;
		}
	};

	// the service asks the app to start its pay screen
	private final IRemoteServiceCallback callback = new IRemoteServiceCallback.Stub() {
		@Override
		public void startActivity(String packageName, String className, int callingPid, Bundle bundle) {
			// The service names the activity to start; its bundle, or a new empty one, gets
			// CallingPid added before launch.
			Intent intent = new Intent(Intent.ACTION_MAIN, null);
			if (bundle == null) {
				bundle = new Bundle();
			}
			bundle.putInt("CallingPid", callingPid);
			intent.putExtras(bundle);
			intent.setClassName(packageName, className);
			// Started from the activity passed to the latest pay call.
			activity.startActivity(intent);
		}
	};

	/** False while a payment of this payer is still running. */
	public boolean pay(final String orderInfo, final Handler handler, Activity payActivity) {
		// A second call while a payment runs returns false at once and sends nothing to the
		// handler.
		if (paying) {
			return false;
		}
		paying = true;
		activity = payActivity;
		boolean bound = true;
		// A successful payment clears alixPay, so each later payment binds again.
		if (alixPay == null) {
			// Bound through the application context, the same context that unbinds after payment.
			bound = activity.getApplicationContext().bindService(
					new Intent(IAlixPay.class.getName()).setPackage(ALIPAY_PACKAGE),
					connection, Context.BIND_AUTO_CREATE);
		}
		final boolean serviceBound = bound;
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = new Message();
				msg.what = PAY_RESULT;
				try {
					synchronized (lock) {
						// A refused bind fails at once, so the exception text becomes msg.obj
						// instead of a pay result.
						if (!serviceBound) {
							throw new IllegalStateException("Alipay service not available");
						}
						// The check and the wait hold the same lock as onServiceConnected, so a
						// connection cannot slip in between them unseen.
						if (alixPay == null) {
							lock.wait();
						}
					}
					alixPay.registerCallback(callback);
					String result = alixPay.Pay(orderInfo);
					paying = false;
					alixPay.unregisterCallback(callback);
					activity.getApplicationContext().unbindService(connection);
					alixPay = null;
					msg.obj = result;
				} catch (Exception e) {
					paying = false;
					// Failures send the exception's text with the same what value, so receivers
					// can't tell them from results by what alone.
					msg.obj = e.toString();
				}
				// Sent from the worker thread; the handler delivers it on its own looper.
				handler.sendMessage(msg);
			}
		}).start();
		return true;
	}
}
