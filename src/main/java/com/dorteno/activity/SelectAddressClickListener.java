/*
 * Opens SelectAddressActivity for a result with request code 1, passing the clicked view's id and
 * the current address id as a string, so an id of 0 is sent as "0".
 */
package com.dorteno.activity;

import android.content.Intent;
import android.view.View;

/**
 * 选择收货信息按钮监听器
 */
final class SelectAddressClickListener implements View.OnClickListener {
	final PaymentActivity activity;

	SelectAddressClickListener(PaymentActivity activity) {
		this.activity = activity;
	}

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity, SelectAddressActivity.class);
        intent.putExtra("viewId", v.getId());
        intent.putExtra("addressId", activity.addressId + "");
        activity.startActivityForResult(intent, 1);
    }
}
