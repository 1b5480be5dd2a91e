/*
 * Handles the reply to submitting a payment order. When the nested tftAddOrder object reports
 * succeed, the TFT payment starts with the order code and the returned pay order code. Other
 * results, a missing object and transport failures show toasts, and progress is hidden on every
 * path.
 */
package com.dorteno.activity;

import android.widget.Toast;

import com.dorteno.DHotelApplication;
import com.dorteno.net.JsonCallback;
import com.dorteno.zsqd61.R;

import org.json.JSONObject;

/**
 * 
 * 目的: 提交支付订单回调
 */
final class PayOrderCallback extends JsonCallback
{
	PayOrderCallback(final OrderDetailActivity activity, final String codes) {
		this.activity = activity;
		this.orderCode = codes;
	}

	@Override
	public final void onFailure(final Throwable t) {
		activity.dismissProgress();
		Toast.makeText(DHotelApplication.getContext(), R.string.buy_error_server, Toast.LENGTH_SHORT).show();
	}

	@Override
	public final void onSuccess(final JSONObject jsonObject) {
		try {
			// getJSONObject throws when tftAddOrder is absent, which lands in the catch and shows
			// buy_on_over.
			JSONObject paySignObjects = jsonObject.getJSONObject("tftAddOrder");

			if ("succeed".equals(paySignObjects.get("result").toString())) {
				OrderDetailActivity.startTftPay(activity, orderCode, paySignObjects.get("payordercode").toString(), 1);
			 } else {
				 Toast.makeText(DHotelApplication.getContext(), R.string.buy_fail_msg_is,
						 Toast.LENGTH_SHORT).show();
			 }
		} catch (final Exception e) {
			Toast.makeText(DHotelApplication.getContext(), R.string.buy_on_over,
					Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		} finally {
			activity.dismissProgress();
		}
	}

	@Override
	public final void onJsonResult(final JSONObject jsonObject) {
		onSuccess(jsonObject);
	}
	private final OrderDetailActivity activity;
	private final String orderCode;
}
