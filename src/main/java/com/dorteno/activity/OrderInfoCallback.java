/*
 * Handles the reply with order details for PaymentActivity, copying result, code, creation time
 * and price onto it, with defaults for missing keys. It then signals the handler: message 100 on
 * "succeed", otherwise message 0. On a network failure, the Message passed in at construction is
 * sent unchanged.
 */
package com.dorteno.activity;

import android.os.Message;

import com.dorteno.util.Utils;

import org.json.JSONObject;

/**
 * 获取订单信息的回调
 */
final class OrderInfoCallback extends com.dorteno.net.JsonCallback {
    private final Message message;

    final PaymentActivity activity;
    
    OrderInfoCallback(PaymentActivity activity, Message message) {
    	this.activity = activity;
        this.message = message;
    }

    @Override
    public final void onFailure(Throwable error) {
        error.toString();
        Utils.log();
        Utils.log();
        activity.dismissProgress();
        activity.submitButton.setEnabled(true);
        activity.handler.sendMessage(message);
    }

    @Override
    public final void onSuccess(JSONObject response) {
        response.toString();
        Utils.log();

        activity.orderResult = response.optString("result", "fail");
        activity.orderCode = response.optString("ordercode", "");
        activity.createTime = response.optString("createtime", "");
        activity.orderPrice = response.optString("orderprice", "");

        if (activity.orderResult.equals("succeed")) {
        	activity.handler.sendEmptyMessage(100);
        } else {
        	activity.handler.sendEmptyMessage(0);
        }

        // With paymentMethod 1, the same pre-built Message is also sent as code 5, queued after
        // 100, so the handler sees both codes in that order.
        if (1 == activity.paymentMethod && activity.orderResult.equals("succeed")) {
            message.what = 5;
            activity.handler.sendMessage(message);
        }
        activity.submitButton.setEnabled(true);
    }

    @Override
    public final void onJsonResult(JSONObject response) {
        onSuccess(response);
    }
}
