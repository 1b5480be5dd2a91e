/*
 * Handles the reply to creating an order from PaymentActivity. A "succeed" result stores the
 * returned address and user ids on the activity and posts message 4 to its handler, which reports
 * the event and submits the order. Any other result, or a reply that cannot be read, ends in a
 * toast. In every case the progress indicator is dismissed and the submit button re-enabled, so
 * the user can try again.
 */
package com.dorteno.activity;

import android.os.Message;
import android.widget.Toast;

import com.dorteno.DHotelApplication;
import com.dorteno.util.Utils;
import com.dorteno.zsqd61.R;

import org.json.JSONObject;

/**
 * 提交订单的回调
 */
final class OrderCreateCallback extends com.dorteno.net.JsonCallback {
    final PaymentActivity activity;

    OrderCreateCallback(PaymentActivity activity) {
    	this.activity = activity;
    }

    @Override
    public final void onFailure(Throwable error) {
        Utils.log();
        activity.dismissProgress();
        activity.submitButton.setEnabled(true);
        Toast.makeText(DHotelApplication.getContext(), R.string.login_fail_commit, Toast.LENGTH_SHORT).show();

    }

    @Override
    public final void onSuccess(JSONObject response) {
        response.toString();
        Utils.log();

        try {
            // get throws when a key is missing, and the Integer casts throw when a value is not an
            // int; both cases land in the catch below.
            if ("succeed".equals(response.get("result").toString())) {
                activity.addressId = (Integer)response.get("useraddressid");
                activity.userId = (Integer)response.get("userid");

                Message msg = new Message();
                msg.what = 4;
                activity.handler.sendMessage(msg);
            } else {
                Toast.makeText(DHotelApplication.getContext(), R.string.net_error, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            Toast.makeText(DHotelApplication.getContext(), R.string.inside_error, Toast.LENGTH_SHORT).show();
            ex.printStackTrace();
        } finally {
        	activity.dismissProgress();
        	activity.submitButton.setEnabled(true);
        }
    }

    @Override
    public final void onJsonResult(JSONObject response) {
        onSuccess(response);
    }
}
