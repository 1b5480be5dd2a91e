/*
 * Fills the order form's receiving address from the server's address list and then requests
 * freight. The reply is scanned for entries marked default, and their address, address id,
 * province and city are copied into fields of the submit activity before refreshFreight is called.
 * The loading overlay is hidden whichever way the reply goes.
 */
package com.dorteno.activity;

import android.view.View;
import android.widget.Toast;

import com.dorteno.DHotelApplication;
import com.dorteno.net.JsonCallback;
import com.dorteno.zsqd61.R;

import org.json.JSONArray;
import org.json.JSONObject;

final class AddressListCallback extends JsonCallback {
	
	final OrderSubmitActivity activity;
	
	AddressListCallback(OrderSubmitActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(JSONObject obj) {
		try {
			// A zero total count skips both the scan and the freight request. get throws if the
			// key is absent, which lands in the catch and its toast.
			if (!"0".equals(obj.get("totalcount").toString())) {
				JSONArray array = obj.getJSONArray("getorderaddresslist");
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = (JSONObject) array.get(i);
					// 是否设置默认地址
					if ("1".equals(object.optString("isdefault", "0"))) {
						activity.receiveInfoText.setText(object.optString("address", "0"));
						activity.userAddressId = object.optString("useraddressid", "0");
						activity.provinceId = String.valueOf(object.optInt("provinceid", 0));
						activity.cityId = String.valueOf(object.optInt("cityid", 0));
					}
				}
				activity.refreshFreight(); // 获取快递信息.
			}
		} catch (Exception e) {
			Toast.makeText(DHotelApplication.getContext(), R.string.select_address_get_error, Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		} finally {
			activity.loadingLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public final void onFailure(Throwable t) {
		activity.loadingLayout.setVisibility(View.GONE);
		Toast.makeText(DHotelApplication.getContext(), R.string.payment_get_address_success, Toast.LENGTH_SHORT).show();
	}

	@Override
	public final void onJsonResult(JSONObject json) {
		onSuccess(json);
	}

}
