/*
 * Checks whether the server accepted an order submitted from OrderSubmittedActivity. Any result
 * other than "fail", including a missing one, counts as accepted and goes on to load the pay
 * configuration for the stored order code. A "fail" is explained by its errorcode: 1 and 2 show
 * fixed messages, while 3 and 4 show a message naming the products in productlist. Any exception
 * while reading the reply ends in the same toast as a network failure.
 */
package com.dorteno.activity;

import android.widget.Toast;

import com.dorteno.DHotelApplication;
import com.dorteno.zsqd61.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 是否提交订单成功的回调
 */
final class OrderSubmitCallback extends com.dorteno.net.JsonCallback {
    private final String orderCode;

    final OrderSubmittedActivity activity;

    OrderSubmitCallback(OrderSubmittedActivity activity, String orderCode) {
    	this.activity = activity;
        this.orderCode = orderCode;
    }

    @Override
    public final void onFailure(Throwable error) {
        activity.dismissProgress();
        Toast.makeText(DHotelApplication.getContext(), R.string.login_fail_commit, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onSuccess(JSONObject response) {
        try {
        	if (!"fail".equals(response.optString("result", ""))) {
                activity.dismissProgress();
                OrderSubmittedActivity.loadPayConfig(activity, orderCode);
            } else {
                // order submission error
                activity.dismissProgress();

                // An errorcode other than 1 to 4 only dismisses the progress indicator and shows
                // no message.
                if ("1".equals(response.optString("errorcode", ""))) {// the shop closed
                    activity.showMessageDialog(activity.getResources().getString(R.string.the_shop_closed));
                } else if ("2".equals(response.optString("errorcode", ""))) {// the shop delete
                    activity.showMessageDialog(activity.getResources().getString(R.string.the_shop_delete));
                } else {
                    JSONArray products = response.optJSONArray("productlist");

                    // Names are joined with a trailing comma: products A and B give "A,B,", and
                    // the substring below cuts that to "A,B".
                    String names = "";
                    // A missing productlist makes products null. An empty one leaves names empty,
                    // so the substring for errorcode 3 or 4 gets an end index of -1. Both cases
                    // throw into the catch block and its toast.
                    for (int i = 0; i < products.length(); i++) {
                        JSONObject item = (JSONObject)products.get(i);
                        names = new StringBuilder(String.valueOf(names)).append(item.optString("productname", "")).append(",")
                                .toString();
                    }

                    if ("3".equals(response.optString("errorcode", ""))) {// products taken off the shelves
                        activity.showMessageDialog(String.format(activity.getString(R.string.offTheShelves),
                                names.substring(0, names.length() - 1)));
                        // The return stops the errorcode 4 check from running once 3 has been
                        // handled.
                        return;
                    }
                    if ("4".equals(response.optString("errorcode", ""))) {// Inventory is not enough
                        activity.showMessageDialog(String.format(activity.getString(R.string.understock),
                                names.substring(0, names.length() - 1)));
                    }
                }
            }
        } catch (Exception ex) {
            activity.dismissProgress();
            Toast.makeText(DHotelApplication.getContext(), R.string.login_fail_commit, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onJsonResult(JSONObject response) {
        onSuccess(response);
    }
}
