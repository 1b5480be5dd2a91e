/*
 * Handles the order list reply for OrderActivity. A totalcount of 0 switches to the empty layout
 * with a go-shopping button. Otherwise each getorderlist entry becomes an Order appended to
 * orders, and message 1 is posted for OrderListHandler to fill the list. The loading layout is
 * hidden on every path; when showDialog is set, the refresh button is re-enabled and the progress
 * dialog cancelled.
 */
package com.dorteno.activity;

import android.content.res.Resources;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.dorteno.DHotelApplication;
import com.dorteno.model.Order;
import com.dorteno.net.JsonCallback;
import com.dorteno.util.Utils;
import com.dorteno.zsqd61.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 目的: 订单列表回调函数
 */
final class OrderListCallback extends JsonCallback
{
	OrderListCallback(final OrderActivity activity, final Boolean showDialog) {
		this.activity = activity;
		this.showDialog = showDialog;
	}

	@Override
	public final void onFailure(final Throwable t) {
		// 隐藏进度条
		activity.loadingLayout.setVisibility(View.GONE);
		// 显示空页面提示信息
		activity.emptyLayout.setVisibility(View.VISIBLE);

		// OrderRefreshClickListener passes true after disabling rightButton; this path and the
		// finally block enable it again.
		if (showDialog) {
			activity.rightButton.setEnabled(true);
			activity.progressDialog.cancel();
		}

		Toast.makeText(DHotelApplication.getContext(), R.string.order_get_list, Toast.LENGTH_SHORT).show();
	}

	@Override
	public final void onSuccess(final JSONObject jsonObject) {
		jsonObject.toString(); // 打印返回的订单的JSON信息
		Utils.log();

		try {
			jsonObject.toString(); // 打印返回的订单的JSON信息
			Utils.log();
			// totalcount is compared as text, and a missing field throws into the outer catch,
			// which shows order_get_fail.
			if ("0".equals(jsonObject.get("totalcount").toString())) {
				activity.emptyLayout.setVisibility(View.VISIBLE);

				final Resources res = activity.getResources();
				activity.goLookButton.setText(res.getString(R.string.util_to_shopping));
				activity.goLookButton.setTag("1");
				activity.emptyText.setText(res.getText(R.string.util_no_order));
			} else {
				activity.emptyLayout.setVisibility(View.GONE);

				try {
					if (jsonObject.has("getorderlist")) {
						final JSONArray action3Arr = jsonObject.getJSONArray("getorderlist");

						// Message 1 is posted only when the array has entries.
						if (action3Arr != null && action3Arr.length() > 0) {
							for (int i3 = 0; i3 < action3Arr.length(); i3++) {
								final Order order = new Order(action3Arr.getJSONObject(i3));
								// Entries are appended, so orders must be cleared before a reload,
								// as OrderRefreshClickListener does.
								activity.orders.add(order);
							}
							// 通知Activity加载ListView
							final Message msg = activity.handler.obtainMessage();
							msg.what = 1;
							activity.handler.sendMessage(msg);
						}
					}
				} catch (final Exception e) {
					e.printStackTrace();
				}
			}
		} catch (final Exception e) {
			Toast.makeText(DHotelApplication.getContext(), R.string.order_get_fail, Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		} finally {
			if (showDialog) {
				activity.rightButton.setEnabled(true);
				activity.progressDialog.cancel();
			}
			activity.loadingLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public final void onJsonResult(final JSONObject jsonObject) {
		onSuccess(jsonObject);
	}
	private final OrderActivity activity;
	private final Boolean showDialog;
}
