/*
 * Handles the server reply that carries payment parameters, then starts the Alipay flow through
 * OrderSubmittedActivity.startAlipay. The payType given at construction picks where the parameters
 * go: the activity's payParams map for "3", or the static AlipayConfig fields for "1". Both the
 * success path and the failure path dismiss the activity's progress indicator.
 */
package com.dorteno.activity;

import android.widget.Toast;

import com.dorteno.DHotelApplication;
import com.dorteno.signature.AlipayConfig;
import com.dorteno.zsqd61.R;

import org.json.JSONObject;

/**
 * 获取支付参数的回调
 */
final class AlipayConfigCallback extends com.dorteno.net.JsonCallback {
    private final String payType;

    final OrderSubmittedActivity activity;

    AlipayConfigCallback(OrderSubmittedActivity activity, String payType) {
    	this.activity = activity;
        this.payType = payType;
    }

    @Override
    public final void onFailure(Throwable error) {
        activity.dismissProgress();
        Toast.makeText(DHotelApplication.getContext(), R.string.login_fail_commit, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onSuccess(JSONObject response) {
        // Cleared first so keys from an earlier reply never survive; for a payType other than "1"
        // or "3" the map stays empty and no payment starts.
        activity.payParams.clear();
        if ("3".equals(payType)) {
        	activity.payParams.put("partner", response.optString("partner", ""));
        	activity.payParams.put("seller", response.optString("account", ""));
            OrderSubmittedActivity.startAlipay(activity, 3000);
        } else if ("1".equals(payType)) {
            // These are static fields, so the values are shared by every later reader of
            // AlipayConfig until the next reply overwrites them; a missing key becomes an empty
            // string.
            AlipayConfig.partner = response.optString("partner", "");
            AlipayConfig.seller = response.optString("account", "");
            AlipayConfig.alipayPublicKey = response.optString("rsa_alipay_public", "");
            AlipayConfig.privateKey = response.optString("rsa_private",
                "");
            OrderSubmittedActivity.startAlipay(activity, 2000);
        }
        activity.dismissProgress();
    }

    @Override
    public final void onJsonResult(JSONObject response) {
        onSuccess(response);
    }
}
