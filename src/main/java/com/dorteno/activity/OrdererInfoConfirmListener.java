/*
 * Validates the name and phone entered on OrdererInfoActivity and, when both pass, returns them to
 * the caller and closes the screen. An empty name is checked before an empty phone, so only the
 * first problem is shown. Accepted values are also kept in OrdererInfoActivity's static savedName
 * and savedPhone.
 */
package com.dorteno.activity;

import android.content.Intent;
import android.view.View;

import com.dorteno.zsqd61.R;

import java.util.regex.Pattern;

/**
 * OrdererInfoConfirmListener.java
 * 订货人信息确认按钮的监听
 */
final class OrdererInfoConfirmListener implements View.OnClickListener {

	final OrdererInfoActivity activity;

	OrdererInfoConfirmListener(OrdererInfoActivity activity) {
		this.activity = activity;
	}

    @Override
    public final void onClick(View v) {
        String phone = activity.phoneInput.getText().toString();

        if (activity.nameInput.getText().toString().length() == 0) {
        	activity.showMessage(activity.getString(R.string.please_input_name));
        } else if (phone.length() == 0) {
        	activity.showMessage(activity.getString(R.string.please_input_mobiles));
        } else {
        	// Used with find and only a start anchor: a "1", one or more digits from 3 to 8, then
        	// nine digits. So "13812345678" passes, "12812345678" fails, and extra characters
        	// after a match are still accepted.
        	activity.p = Pattern.compile("^[1][3-8]+\\d{9}");
        	activity.m = activity.p.matcher(phone);

            if (activity.m.find()) {
                Intent data = new Intent();
                data.putExtra("text", activity.nameInput.getText().toString()); // 订货人名字
                data.putExtra("ordererMobile", activity.phoneInput.getText().toString()); // 订货人号码
                data.putExtra("viewId", activity.viewId);

                OrdererInfoActivity.savedName = activity.nameInput.getText().toString();
                OrdererInfoActivity.savedPhone = activity.phoneInput.getText().toString();

                activity.setResult(-1, data);
                activity.finish();
            } else {
            	activity.showMessage(activity.getString(R.string.please_input_mobile));
            }
        }
    }
}
