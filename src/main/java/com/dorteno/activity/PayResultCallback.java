/*
 * Handles the reply to saving an order. On "succeed" it refreshes the cart count and then takes
 * one of two paths. For online payment it opens the order submitted screen, passing amount, order
 * code, time and product ids; otherwise it returns RESULT_OK with result "success" and closes.
 */
package com.dorteno.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.dorteno.net.JsonCallback;
import com.dorteno.util.Utils;
import com.dorteno.zsqd61.R;

import org.json.JSONObject;

final class PayResultCallback extends JsonCallback {
	final OrderSubmitActivity activity;

	PayResultCallback(OrderSubmitActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(JSONObject json) {
		try {
			if ("succeed".equals(json.opt("result"))) {
				activity.updateCartCount();
				Toast.makeText(activity, R.string.payment_order_commit_success, Toast.LENGTH_SHORT).show();
				
				// The choice compares the shown pay way label with the online_payment string, so
				// any other label, including cash on delivery, takes the finish branch.
				if (activity.getApplicationContext().getResources().getString(R.string.online_payment).equals(activity.payWayText.getText().toString())) {
					Intent intent = new Intent(activity, OrderSubmittedActivity.class);
					intent.putExtra("amount", json.optString("orderprice", ""));
					intent.putExtra("orderCode", json.optString("ordercode", ""));
					intent.putExtra("makeOrderTime", json.optString("createtime", ""));
					intent.putExtra("proids", activity.productIdString);
					intent.putExtra("pids", activity.buildProductParam());
					activity.startActivityForResult(intent, 22);
				} else {
					Intent intent = new Intent();
					intent.putExtra("result", "success");
					activity.setResult(Activity.RESULT_OK,intent);
					activity.finish();
				}
				activity.dismissProgress();
			}
		} catch (Exception e) {} finally {
			activity.dismissProgress();
		}
	}

	@Override
	public final void onJsonResult(JSONObject json) {
		onSuccess(json);
	}

	@Override
	public final void onFailure(Throwable e) {
		e.toString();
		Utils.log();
		Utils.log();
		activity.dismissProgress();
	}
}
