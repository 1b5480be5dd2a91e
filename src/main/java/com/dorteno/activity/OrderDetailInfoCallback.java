/*
 * Loads one order's details into the detail screen. The amount and freight go straight to text
 * views, and the lines under showorderinfo replace the activity's items list, after which a
 * message with what 10000 is sent to the activity's handler. A reply whose showorderinfo equals
 * the order_no string counts as no order and shows the empty text. The loading overlay is hidden
 * on every path.
 */
package com.dorteno.activity;

import android.view.View;
import android.widget.Toast;

import com.dorteno.DHotelApplication;
import com.dorteno.model.Order;
import com.dorteno.net.JsonCallback;
import com.dorteno.zsqd61.R;

import org.json.JSONArray;
import org.json.JSONObject;

final class OrderDetailInfoCallback extends JsonCallback {
	
	final OrderDetailActivity detailActivity;
	
	OrderDetailInfoCallback(OrderDetailActivity activity) {
		detailActivity = activity;
	}

	@Override
	public final void onSuccess(JSONObject obj) {
		try {
			// get throws when showorderinfo is absent, which ends in the outer catch with the
			// empty text and a toast.
			if (!detailActivity.getString(R.string.order_no).equals(obj.get("showorderinfo"))) {
				// 订单金额
				detailActivity.priceText.setText(new StringBuilder(String.valueOf(detailActivity.getResources().getString(R.string.xml_rmb))).append(obj.optString("orderprice", "0")).toString());
				// 运费
				detailActivity.freightPriceText.setText(new StringBuilder(String.valueOf(detailActivity.getResources().getString(R.string.xml_rmb))).append(obj.optString("freightprice", "0")).toString());

				try {
					// Existing items are cleared first, so a repeated load does not append
					// duplicates.
					if (detailActivity.items != null && detailActivity.items.size() > 0) detailActivity.items.clear();

					obj.optInt("paymentmethod", 2);
					obj.optInt("status", 5);
					
					if (obj.has("showorderinfo")) {
						JSONArray array = obj.getJSONArray("showorderinfo");
						// The handler is messaged only when at least one line came back. A parse
						// error in the inner try stops the remaining lines without any toast.
						if (array != null && array.length() > 0) {
							for (int i = 0; i < array.length(); i++) {
								Order order = new Order(array.getJSONObject(i));
								detailActivity.items.add(order);
							}
							detailActivity.loadingMessage.what = 10000;
							detailActivity.handler.sendMessage(detailActivity.loadingMessage);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				detailActivity.emptyText.setVisibility(View.VISIBLE);
				detailActivity.orderCodeText.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			detailActivity.emptyText.setVisibility(View.VISIBLE);
			Toast.makeText(DHotelApplication.getContext(), R.string.order_get_fail, Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		} finally {
			detailActivity.loadingLayout.setVisibility(View.GONE);
		}

	}

	@Override
	public final void onFailure(Throwable t) {
		detailActivity.loadingLayout.setVisibility(View.GONE);
		Toast.makeText(DHotelApplication.getContext(), R.string.order_get_info_fail, Toast.LENGTH_SHORT).show();
	}

	@Override
	public final void onJsonResult(JSONObject json) {
		onSuccess(json);
	}

}
