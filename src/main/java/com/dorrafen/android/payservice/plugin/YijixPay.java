/*
 * Starts a payment. pay() marks a payment as running, binds to the plugin's service if no
 * interface is held, and starts a PayTask thread that waits for the bind and sends the result to
 * the caller's handler. The fields are shared with PayServiceConnection, PayCallback and PayTask.
 */
package com.dorrafen.android.payservice.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.util.Log;

import com.dorrafen.android.payservice.plugin.aidl.IRemoteServiceCallback;
import com.dorrafen.android.payservice.plugin.aidl.IYijixPayService;

public class YijixPay {
	static String	TAG			= "YijixPluginPayer";
	/**
	 * A boxed Integer used only as the monitor that PayTask waits on and the connection notifies.
	 */
	Integer			lock		= 0;
	IYijixPayService	mYijixPay	= null;
	boolean			mbPaying	= false;
	Activity		mActivity	= null;
	ServiceConnection	mYijixPayConnection = new PayServiceConnection(this);

	IRemoteServiceCallback	mCallback		= new PayCallback(this);

	/**
	 * 支付请求
	 * @param content
	 * @param handler
	 * @param what
	 * @param activity
	 * @return
	 */
	public boolean pay(String content, Handler handler, int what, Activity activity) {
		// Only one payment at a time: a call made before PayTask clears the flag returns false and
		// starts nothing.
		if (mbPaying) {
			return false;
		} else {
			mbPaying = true;
		}

		mActivity = activity;

		if (mYijixPay == null) {
			String SettingsPkgName = IYijixPayService.class.getName();

			mActivity.getApplicationContext().bindService(new Intent(SettingsPkgName).setPackage("com.dorrafen.android.payservice.plugin"), mYijixPayConnection,
					Context.BIND_AUTO_CREATE);
		}

		Log.v(TAG, "pay " + Thread.currentThread().getName());

		Thread thread = new Thread(new PayTask(this, content, what, handler));

		thread.start();

		return true;
	}
}
