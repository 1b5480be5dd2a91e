/*
 * The remote pay service calls this over binder to open one of its own activities in this app,
 * passing the caller's pid as the CallingPid extra. It uses YijixPay.mActivity, which pay() sets
 * before it binds, so it only works once a payment has started.
 */
package com.dorrafen.android.payservice.plugin;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.dorrafen.android.payservice.plugin.aidl.IRemoteServiceCallback;

final class PayCallback extends IRemoteServiceCallback.Stub {
	final YijixPay	pay;

	PayCallback(YijixPay yijixPay) {
		pay = yijixPay;
	}

	/**
	 * 支付插件的启动Activity
	 */
	@Override
	public final void startActivity(String packageName, String activityName, int iCallingPid) {
		Intent intent = new Intent(Intent.ACTION_MAIN, null);
		Bundle bundle = new Bundle();

		Log.v(YijixPay.TAG, "startActivity " + Thread.currentThread().getName());

		try {
			bundle.putInt("CallingPid", iCallingPid);
			intent.putExtras(bundle);
		} catch (Exception e) {
			e.printStackTrace();
		}

		intent.setClassName(packageName, activityName);

		pay.mActivity.startActivity(intent);
	}
}
