/*
 * Applies the shop's order configuration to the submit form before addresses are loaded. Flags
 * from the reply are copied into the activity's orderConfig. Sections whose show flag is 0 are
 * hidden, and a neighbouring layout gets another background. The payment label is fixed when only
 * one method is on, and the message hint is set. Any failure hides the loading overlay and shows
 * the config error text instead, and no address request is made.
 */
package com.dorteno.activity;

import android.view.View;
import android.widget.ImageView;

import com.dorteno.net.JsonCallback;
import com.dorteno.zsqd61.R;

import org.json.JSONObject;

final class SubmitConfigCallback extends JsonCallback {
	final OrderSubmitActivity activity;
	
	SubmitConfigCallback(OrderSubmitActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onSuccess(JSONObject json) {
		try {
			// The receive mode also becomes the selected index; a missing key gives 0.
			activity.selectedIndex = json.optInt("receivemode", 0);
			activity.orderConfig.put("invoicecontentshow", json.optInt("invoicecontentshow", 0));
			activity.orderConfig.put("leavewordshow", json.optString("leavewordshow", ""));
			activity.orderConfig.put("phoneconfirmshow", json.optInt("phoneconfirmshow",0) );
			activity.orderConfig.put("receivedate", json.optInt("receivedate",0) );
			activity.orderConfig.put("buyerinfoshow",json.optInt("buyerinfoshow",0));
			// Several keys are written twice, and the later put replaces the earlier one. So
			// receivemode ends up as the int written below, not this string.
			activity.orderConfig.put("receivemode",json.optString("receivemode",""));
			activity.orderConfig.put("phoneconfirmshow", json.optInt("phoneconfirmshow",0));
			activity.orderConfig.put("receivehours", json.optInt("receivehours",0));
			activity.orderConfig.put("buyerinfoshow", json.optInt("buyerinfoshow",0));
			activity.orderConfig.put("receivebegintime", json.optString("receivebegintime","0"));
			activity.orderConfig.put("receiveendtime", json.optString("receiveendtime", "0"));
			activity.orderConfig.put("receivemode", json.optInt("receivemode",0));
			activity.orderConfig.put("pay-hdfk", json.optInt("pay-hdfk",0));
			activity.orderConfig.put("pay-zxzf", json.optInt("pay-zxzf",0));
			activity.orderConfig.put("maxdays", json.optInt("maxdays",0));
			if (json.optInt("buyerinfoshow",0) == 0){
				activity.ordererInfoLayout.setVisibility(View.GONE);
				activity.receiveInfoLayout.setBackgroundResource(R.drawable.fendian_order_submit_top);
			}
			if (json.optInt("phoneconfirmshow",0) == 0){
				activity.phoneConfirmLayout.setVisibility(View.GONE);
				activity.receiveDateLayout.setBackgroundResource(R.drawable.fendian_order_submit_bottom);
			}
			if (json.optInt("invoicecontentshow",0) == 0){
				activity.invoiceContentLayout.setVisibility(View.GONE);
			}
			
			//这里修改设置两种支付方式，只能选择其中一种
			if(1 != json.optInt("pay-hdfk",0) && 1 == json.optInt("pay-zxzf",0) ){
				activity.payWayText.setText(activity.getApplicationContext().getResources().getString(R.string.online_payment));
				((ImageView)activity.payWayLayout.findViewById(R.id.imgArrows)).setVisibility(View.GONE);
			}
			else if(1 == json.optInt("pay-hdfk",0)&& 1 != json.optInt("pay-zxzf",0) ){
				activity.payWayText.setText(activity.getApplicationContext().getResources().getString(R.string.cash_on_delivery));
				((ImageView)activity.payWayLayout.findViewById(R.id.imgArrows)).setVisibility(View.GONE);
			}
			activity.leaveMessageText.setHint(json.optString("leavewordshow",""));
			// Loading the addresses is chained here, so it runs only after this config has been
			// applied.
			activity.loadAddressList();
		} catch(Exception e) {
			activity.loadingLayout.setVisibility(View.GONE);
			activity.noContentText.setText(R.string.subbranch_get_order_config_error);
			activity.noContentText.setVisibility(View.VISIBLE);
			e.printStackTrace();
		}
	}

	@Override
	public final void onFailure(Throwable t) {
		// A transport failure gets the same error display as a failure while applying the config
		// in onSuccess.
		activity.loadingLayout.setVisibility(View.GONE);
		activity.noContentText.setText(R.string.subbranch_get_order_config_error);
		activity.noContentText.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onJsonResult(JSONObject json) {
		onSuccess(json);
	}

}
