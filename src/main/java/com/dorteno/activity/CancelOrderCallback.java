/*
 * Handles the server reply to an order cancel request for OrderDetailActivity: a JSON result of
 * "succeed" shows a success toast and closes the activity, and anything else shows a failure
 * toast. The progress indicator is hidden on every path, including transport failure.
 */
package com.dorteno.activity;

import android.widget.Toast;

import com.dorteno.DHotelApplication;
import com.dorteno.net.JsonCallback;
import com.dorteno.zsqd61.R;

import org.json.JSONObject;

/**
 * 
 * 目的: 取消订单回调函数 
 */
final class CancelOrderCallback extends JsonCallback
{
	CancelOrderCallback(final OrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFailure(final Throwable t) {
		activity.dismissProgress();
		Toast.makeText(DHotelApplication.getContext(), R.string.order_cancel_fail, Toast.LENGTH_SHORT).show();
	}

	@Override
	public final void onSuccess(final JSONObject jsonObject) {
		try {
			// get returns an Object, so the match holds only when the result field is the string
			// succeed; a missing field makes get throw, and control goes to the catch.
			if ("succeed".equals(jsonObject.get("result"))) {
				Toast.makeText(DHotelApplication.getContext(), R.string.order_cancel_success, Toast.LENGTH_SHORT).show();
				activity.finish();
			} else {
				Toast.makeText(DHotelApplication.getContext(), R.string.order_cancel_fail, Toast.LENGTH_SHORT).show();
			}
		} catch (final Exception e) {
			try {
				e.printStackTrace();
			} catch (final Exception e2) {
				Toast.makeText(DHotelApplication.getContext(), R.string.order_cancel_fail_msg, Toast.LENGTH_SHORT).show();
				e2.printStackTrace();
			}
		} finally {
			activity.dismissProgress();
		}
	}

	@Override
	public final void onJsonResult(final JSONObject jsonObject) {
		onSuccess(jsonObject);
	}
	private final OrderDetailActivity activity;
}
