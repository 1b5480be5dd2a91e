/*
 * Handles the reply to adding a TFT payment order on OrderSubmittedActivity. When the nested
 * tftAddOrder object reports "succeed", its payordercode is passed to submitPayment together with
 * the stored payType and a last argument of 1. Any other result shows a failure toast. A reply
 * missing tftAddOrder, result or payordercode throws into the catch and its own toast, and finally
 * always dismisses the progress indicator.
 */
package com.dorteno.activity;

import android.widget.Toast;

import com.dorteno.DHotelApplication;
import com.dorteno.zsqd61.R;

import org.json.JSONObject;

/**
 * 添加TFT支付订单的回调
 */
final class TftOrderCallback extends com.dorteno.net.JsonCallback {
    private final String payType;

    final OrderSubmittedActivity activity;

    TftOrderCallback(OrderSubmittedActivity activity, String payType) {
    	this.activity = activity;
        this.payType = payType;
    }

    @Override
    public final void onFailure(Throwable error) {
        activity.dismissProgress();
        Toast.makeText(DHotelApplication.getContext(), R.string.buy_error_server, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onSuccess(JSONObject response) {
        try {
            if ("succeed".equals(response.getJSONObject("tftAddOrder").get("result")
                    .toString())) {
                OrderSubmittedActivity.submitPayment(activity, payType,
                    response.getJSONObject("tftAddOrder").get("payordercode").toString(), 1);
            } else {
                Toast.makeText(DHotelApplication.getContext(), R.string.buy_fail_msg_is,
                    Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
        	Toast.makeText(DHotelApplication.getContext(), R.string.buy_on_over, Toast.LENGTH_SHORT)
            .show();
            ex.printStackTrace();
        } finally {
        	activity.dismissProgress();
        }
    }

    @Override
    public final void onJsonResult(JSONObject response) {
        onSuccess(response);
    }
}
